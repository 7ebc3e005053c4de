/*
 * Shows one day's schedule events in a RecyclerView, with each row styled by completion state and
 * wired to swipe and tap actions. Data binding feeds it through the companion binding adapters,
 * which call updateEvents and updateCanMove; each replaces state and redraws every row.
 * onBindViewHolder paints a row from items and attaches a swipe listener. That listener swaps
 * icons as a swipe passes 0.35 progress and, once a swipe finishes, hands the event to the move or
 * check-in callback. Taps on a row or its check-in button reach didSelect and didToggleCheckin
 * through the ViewHolder.
 */
package taldarel.application.schedule.day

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

class ScheduleDayAdapter(internal val context: Context) : RecyclerView.Adapter<ScheduleDayAdapter.ViewHolder>() {

    var items: List<ScheduleEvent> = emptyList()
    /**
     * Read on every bind to enable the left swipe, so a change only shows on existing rows after a
     * rebind, as updateCanMove triggers.
     */
    var canMoveEvents: Boolean = false

    /**
     * Optional callbacks; when one is null the matching tap or swipe still animates but reports
     * nothing.
     */
    var didSelect: ((ScheduleEvent) -> Unit)? = null
    var didToggleCheckin: ((ScheduleEvent) -> Unit)? = null
    var didSelectMoveEvent: ((ScheduleEvent) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_schedule_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set flags and colour because recycled holders keep the previous row's
        // styling. OR adds strike-through, while AND with the inverted flag clears only that bit
        // and leaves other paint flags intact.
        if (items[position].isComplete) {
            holder.title.paintFlags = holder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.title.setTextColor(holder.title.context.getColor(R.color.colorCoolGrey))
        }
        else {
            holder.title.paintFlags = holder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.title.setTextColor(holder.title.context.getColor(R.color.colorCharcoal))
        }

        holder.title.text = items[position].heading
        holder.date.text = items[position].subheading
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, items[position].icon))
        holder.checkinBtn.setImageDrawable(AppCompatResources.getDrawable(context, items[position].checkedInIcon))
        holder.saving.visibility = if (items[position].saving) View.VISIBLE else View.INVISIBLE

        // Each bind installs a fresh listener, replacing the one from the holder's previous row,
        // so the closures read this bind's position.
        holder.swipeView.setSwipeGestureListener(object : SwipeGestureListener {
            override fun onSwipeChanged(swipeActionView: SwipeActionView, direction: SwipeDirection, progress: Float) {
                // Clearing the tint first means only the done icon past the threshold ends up with
                // the accent colour filter.
                holder.checkinIcon.clearColorFilter()

                when (direction) {
                    SwipeDirection.Left -> {
                        // A progress of 0.4 shows the highlighted move icon, while 0.3 shows the
                        // plain one.
                        if (progress > .35) {
                            holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_on_btn))
                        } else {
                            holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_btn))
                        }
                    }

                    SwipeDirection.Right -> {
                        // A right swipe toggles check-in, so completed events show undo icons and
                        // open ones show done icons.
                        val isComplete = items[position].isComplete
                        if (isComplete) {
                            if (progress > .35) {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_on_btn))
                            } else {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_btn))
                            }
                        } else {
                            if (progress > .35) {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_on_btn))
                                holder.checkinIcon.setColorFilter(context.getColor(R.color.colorAccent))
                            } else {
                                holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_btn))
                            }
                        }
                    }
                }
            }

            override fun onSwipedLeft(swipeActionView: SwipeActionView): Boolean {
                didSelectMoveEvent?.invoke(items[position])

                return true
            }

            override fun onSwipedRight(swipeActionView: SwipeActionView): Boolean {
                didToggleCheckin?.invoke(items[position])

                return true
            }
        })

        // Only the left (move) direction depends on canMoveEvents; the right swipe keeps whatever
        // state the view already has.
        holder.swipeView.setDirectionEnabled(SwipeDirection.Left, canMoveEvents)
    }

    fun updateEvents(items: List<ScheduleEvent>) {
        this.items = items
        // The list is replaced wholesale with no diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun updateCanMove(canMove: Boolean) {
        this.canMoveEvents = canMove
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.schedule_item_title)
        var date: TextView = item.findViewById(R.id.schedule_item_date)
        var icon: ImageView = item.findViewById(R.id.type_icon)
        var checkinBtn: ImageButton = item.findViewById(R.id.checkin_btn)
        var saving: ProgressBar = item.findViewById(R.id.progressCheckin)
        var swipeView: SwipeActionView = item.findViewById(R.id.list_cell_schedule_item)
        var moveIcon: ImageView = item.findViewById(R.id.move_icon)
        var checkinIcon: ImageView = item.findViewById(R.id.checkin_icon)

        init {
            // Set once per holder and resolved through adapterPosition at click time, so the
            // handler follows whichever event the recycled holder currently shows.
            itemView.setOnClickListener { didSelect?.invoke(items[adapterPosition]) }
            checkinBtn.setOnClickListener { didToggleCheckin?.invoke(items[adapterPosition]) }
        }
    }

    companion object {
        @BindingAdapter("android:items")
        @JvmStatic
        fun RecyclerView.bindItems(items: List<ScheduleEvent>?) = (adapter as ScheduleDayAdapter).updateEvents(items ?: emptyList())

        @BindingAdapter("android:canmoveday")
        @JvmStatic
        fun RecyclerView.bindItems(canMove: Boolean?) = (adapter as ScheduleDayAdapter).updateCanMove(canMove ?: false)
    }
}
