/*
 * Shows a bottom sheet that lists the actions available for one schedule event and reports the
 * chosen action to the caller. The options getter builds the list from the event's note and the
 * canMoveEvents flag. onViewCreated hands that list to an OptionAdapter in a vertical
 * RecyclerView. Tapping a row passes the option to onSelect and then closes the sheet.
 */
package taldarel.application.schedule.move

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
import taldarel.application.schedule.ScheduleEventOption
import taldarel.model.ScheduleEvent

/**
 * The event is used only to check whether it has a note, which decides whether Notes is offered;
 * onSelect receives whichever option is tapped.
 */
class ScheduleClientEventDialogFragment(
        private val event: ScheduleEvent,
        private val canMoveEvents: Boolean,
        private val onSelect: (ScheduleEventOption) -> Unit
): BottomSheetDialogFragment() {

    /**
     * The list is rebuilt on every read, in a fixed order: Notes only for a non-empty note, Move
     * only when canMoveEvents is true, then always Delete and Cancel, so it holds two to four
     * entries. For example, an empty note with canMoveEvents true gives Move, Delete, Cancel.
     */
    val options: List<ScheduleEventOption>
        get() {
            val items = mutableListOf<ScheduleEventOption>()

            if(event.note.isNotEmpty())
                items.add(ScheduleEventOption.Notes)

            if(canMoveEvents)
                items.add(ScheduleEventOption.Move)

            items.add(ScheduleEventOption.Delete)
            items.add(ScheduleEventOption.Cancel)

            return items
        }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_schedule_client_event_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.list).adapter = OptionAdapter(options, onSelect)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    inner class ViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_habit_checkin_dialog_item, parent, false)) {
        internal val text: TextView = itemView.findViewById(R.id.text)
    }

    inner class OptionAdapter(
            private val items: List<ScheduleEventOption>,
            val didSelect: (ScheduleEventOption) -> Unit
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = options[position].type
            // didSelect runs before dismiss, so the caller gets the option while the sheet is
            // still showing.
            holder.text.setOnClickListener {
                didSelect(options[position])
                dismiss()
            }
        }

        /**
         * The count comes from the list passed in when the adapter is built.
         */
        override fun getItemCount(): Int = items.size

    }

}
