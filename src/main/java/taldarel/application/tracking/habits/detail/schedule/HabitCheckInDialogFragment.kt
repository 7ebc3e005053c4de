/*
 * Shows a bottom sheet with three fixed choices and reports the tapped index to the onSelect
 * callback passed in at construction. onViewCreated gives the sheet's RecyclerView a vertical
 * layout and an inner adapter that inflates one row per option. Each row's click sends its
 * position to the callback and then dismisses the sheet. Indices follow the options list, so
 * callers read 0, 1 and 2 as its first, second and third entries.
 */
package taldarel.application.tracking.habits.detail.schedule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taldarel.ptd.R

class HabitCheckInDialogFragment (val onSelect: ((Int) -> Unit)) : BottomSheetDialogFragment() {
    /**
     * The order sets the index sent to onSelect: "Yes" is 0, "No" is 1 and "Cancel" is 2.
     */
    val options = listOf("Yes", "No", "Cancel")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance keeps this fragment object across configuration changes, and with it the
        // onSelect lambda held in its constructor property.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_habit_checkin_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // LinearLayoutManager is vertical by default, so the options stack in one column.
        view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.list).adapter = HabitAdapter(options, onSelect)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_habit_checkin_dialog_item, parent, false)) {
        internal val text: TextView = itemView.findViewById(R.id.text)
    }

    inner class HabitAdapter(
            private val items: List<String>,
            val didSelect: (Int) -> Unit
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        /**
         * A click passes the row's position to didSelect before calling dismiss, so the callback
         * runs while the sheet is still showing.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = options[position]
            holder.text.setOnClickListener {
                didSelect(position)
                dismiss()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
