/*
 * Binds a list of habit events to rows that show a formatted date and one of three check-in
 * indicators. update replaces the whole list, and data binding reaches update through the
 * "android:events" attribute on a RecyclerView whose adapter is already a HabitScheduleAdapter. A
 * row tap reports the event's id, not its position, through the optional didSelect callback, which
 * the host sets after construction.
 */
package taldarel.application.tracking.habits.detail.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.HabitEvent
import taldarel.shared.helpers.longDateTime
import taldarel.shared.helpers.strServerDateTime

class HabitScheduleAdapter() : RecyclerView.Adapter<HabitScheduleAdapter.ViewHolder>() {
    var listItems: List<HabitEvent> = emptyList()

    var didSelect: ((Int) -> Unit)? = null

    override fun getItemCount() = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cell_habit_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The raw date is parsed with strServerDateTime and formatted with longDateTime. If
        // parsing yields null, the text is set to null and the row shows no date.
        holder.date.text = listItems[position].date.strServerDateTime()?.let { it.longDateTime() }
        // A null check-in becomes an empty string, so it falls through to the unanswered branch
        // below.
        val checkedInAs = listItems[position].checked_in_as ?: ""
        // Each branch sets all three views because a recycled holder keeps the visibility from the
        // event it showed last. This leaves exactly one view visible per row.
        if (checkedInAs == "yes") {
            holder.checkin.visibility = View.INVISIBLE
            holder.checkinYes.visibility = View.VISIBLE
            holder.checkinNo.visibility = View.INVISIBLE
        } else if (checkedInAs == "no") {
            holder.checkin.visibility = View.INVISIBLE
            holder.checkinYes.visibility = View.INVISIBLE
            holder.checkinNo.visibility = View.VISIBLE
        } else {
            holder.checkin.visibility = View.VISIBLE
            holder.checkinYes.visibility = View.INVISIBLE
            holder.checkinNo.visibility = View.INVISIBLE
        }
    }

    fun update(events: List<HabitEvent>) {
        listItems = events
        // notifyDataSetChanged rebinds every row, because the new list replaces the old one
        // without any diff.
        notifyDataSetChanged()
    }

    companion object {
        @BindingAdapter("android:events")
        @JvmStatic
        fun RecyclerView.bindItems(events: List<HabitEvent>?) {
            // The cast throws unless this RecyclerView already has a HabitScheduleAdapter. Null
            // events become an empty list, which clears all rows.
            with(adapter as HabitScheduleAdapter) {
                update(events ?: emptyList())
            }
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val date = item.findViewById<TextView>(R.id.habitScheduledDate)
        val checkin = item.findViewById<TextView>(R.id.habit_cell_checkin)
        val checkinYes = item.findViewById<ImageView>(R.id.habit_cell_checkin_yes)
        val checkinNo = item.findViewById<ImageView>(R.id.habit_cell_checkin_no)

        init {
            itemView.setOnClickListener {
                // The item is looked up at the holder's current adapter position when tapped.
                // Nothing happens if didSelect has not been set.
                didSelect?.invoke(listItems[adapterPosition].id)
            }
        }
    }
}
