/*
 * Shows a list of ScheduleEvent rows in a RecyclerView. Each row has a title that is struck
 * through when the event is complete, a check-in button with a saving spinner, and a swipeable
 * cell. Data binding pushes the event list and the move flag in through the companion binding
 * adapters, which store the value and force a full rebind. Row clicks, button presses and finished
 * swipes are reported through the nullable callback properties; while a callback is null, that
 * action does nothing.
 */
package taldarel.application.dashboard

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.ScheduleEvent
import taldarel.shared.ui.swipeactionview.SwipeActionView
import taldarel.shared.ui.swipeactionview.SwipeDirection
import taldarel.shared.ui.swipeactionview.SwipeGestureListener

/**
 * The context passed in is the one used to load drawables and colors during binding.
 */
class DashboardAdapter(private val context: Context) : RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    /**
     * The list is replaced as a whole by updateEvents. There is no diffing, so every change
     * rebinds all visible rows.
     */
    var scheduleItems: List<ScheduleEvent> = listOf()

    var didSelect: ((item: ScheduleEvent) -> Unit)? = null
    var didToggleCheckin: ((item: ScheduleEvent) -> Unit)? = null
    var didSelectMoveEvent: ((item: ScheduleEvent) -> Unit)? = null

    var canMoveEvents = false

    companion object {
        /**
         * The cast throws if the RecyclerView has no DashboardAdapter when binding runs. A null
         * list is bound as an empty list, which clears the rows.
         */
        @BindingAdapter("android:events")
        @JvmStatic
        fun RecyclerView.bindItems(events: List<ScheduleEvent>?) {
            (adapter as DashboardAdapter).updateEvents(events ?: listOf())
        }

        /**
         * This overloads the events binding by parameter type. A null value is treated as false,
         * which disables left swipes.
         */
        @BindingAdapter("android:canmove")
        @JvmStatic
        fun RecyclerView.bindItems(canMove: Boolean?) {
            (adapter as DashboardAdapter).updateCanMove(canMove ?: false)
        }

    }

    /**
     * An inner class, so its listeners can read the adapter's scheduleItems and callbacks.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var title: TextView = itemView.findViewById(R.id.schedule_item_title)
        var date: TextView = itemView.findViewById(R.id.schedule_item_date)
        var icon: ImageView = itemView.findViewById(R.id.type_icon)
        var checkinBtn: ImageButton = itemView.findViewById(R.id.checkin_btn)
        var saving: ProgressBar = itemView.findViewById(R.id.progressCheckin)
        var swipeView: SwipeActionView = itemView.findViewById(R.id.list_cell_schedule_item)
        var moveIcon: ImageView = itemView.findViewById(R.id.move_icon)
        var checkinIcon: ImageView = itemView.findViewById(R.id.checkin_icon)

        /**
         * The listeners are set once per holder and look up the item at click time, so a recycled
         * holder reports its current row. A negative adapterPosition means the holder has no valid
         * position, and such taps are ignored.
         */
        init {
            itemView.setOnClickListener {
                if (adapterPosition >= 0) didSelect?.invoke(scheduleItems[adapterPosition])
            }

            checkinBtn.setOnClickListener {
                if (adapterPosition >= 0) didToggleCheckin?.invoke(scheduleItems[adapterPosition])
            }
        }
    }

    /**
     * Calling notifyDataSetChanged rebinds every visible row.
     */
    fun updateEvents(items: List<ScheduleEvent>) {
        scheduleItems = items
        notifyDataSetChanged()
    }

    fun updateCanMove(canMove: Boolean) {
        canMoveEvents = canMove
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return scheduleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_schedule_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both branches set the strike-through flag and the color because holders are recycled.
     * Clearing the flag with and-inv stops a completed row's strike from leaking into an
     * incomplete one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isComplete = scheduleItems[position].isComplete
        if (isComplete) {
            holder.title.paintFlags = holder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.title.setTextColor(holder.title.context.getColor(R.color.colorCoolGrey))
        } else {
            holder.title.paintFlags = holder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.title.setTextColor(holder.title.context.getColor(R.color.colorCharcoal))
        }

        holder.title.text = scheduleItems[position].heading
        holder.date.text = scheduleItems[position].subheading

        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, scheduleItems[position].icon))

        holder.checkinBtn.setImageDrawable(AppCompatResources.getDrawable(context, scheduleItems[position].checkedInIcon))
        // INVISIBLE keeps the spinner's space in the layout, so the row does not shift when saving
        // toggles.
        holder.saving.visibility = if (scheduleItems[position].saving) View.VISIBLE else View.INVISIBLE

        // A new listener is set on every bind and captures this bind's position. The swipe
        // callbacks use that captured index, unlike the click listeners, which read
        // adapterPosition.
        holder.swipeView.setSwipeGestureListener(object : SwipeGestureListener {
            // Icons switch to their "on" state once the swipe passes 35% progress
            override fun onSwipeChanged(view: SwipeActionView, direction: SwipeDirection, progress: Float) {
                // The tint is cleared on every change, so the accent color applied past the
                // threshold goes away if progress falls back or the direction changes.
                holder.checkinIcon.clearColorFilter()
                when(direction) {
                    SwipeDirection.Left -> {
                        // For example, progress 0.4 shows the "on" move icon and 0.3 shows the
                        // plain one.
                        if (progress > 0.35) {
                            holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_on_btn))
                        } else {
                            holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_btn))
                        }
                    }
                    SwipeDirection.Right -> {
                        // A right swipe on a completed event shows undo icons. Otherwise it shows
                        // done icons, with the accent tint added past the threshold.
                        if (scheduleItems[position].isComplete) {
                            if (progress > 0.35) {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_on_btn))
                            } else {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_btn))
                            }
                        } else {
                            if (progress > 0.35) {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_on_btn))
                                holder.checkinIcon.setColorFilter(context.getColor(R.color.colorAccent))
                            } else {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_btn))
                            }
                        }
                    }
                }
            }

            override fun onSwipedLeft(view: SwipeActionView): Boolean {
                didSelectMoveEvent?.invoke(scheduleItems[position])
                return true
            }

            override fun onSwipedRight(view: SwipeActionView): Boolean {
                didToggleCheckin?.invoke(scheduleItems[position])
                return true
            }
        })
        // Left swipe is enabled only while canMoveEvents is true, and the value is reapplied on
        // each bind.
        holder.swipeView.setDirectionEnabled(SwipeDirection.Left, canMoveEvents)
    }
}
