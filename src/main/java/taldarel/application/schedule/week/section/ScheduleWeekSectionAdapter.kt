/*
 * Shows schedule events as swipeable rows in a RecyclerView and passes user actions back through
 * optional callback properties. The owner calls update with a new list and the move flag, which
 * replaces both and rebinds every row. Each bind styles the title for completion, fills the texts
 * and icons, and sets a new swipe listener that switches the revealed icons once progress passes
 * 0.35. Right swipes and the check-in button both go to didToggleCheckin, left swipes go to
 * didSelectMoveEvent, and row taps go to didSelect.
 */
package taldarel.application.schedule.week.section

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
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.ScheduleEvent
import taldarel.shared.ui.swipeactionview.SwipeActionView
import taldarel.shared.ui.swipeactionview.SwipeDirection
import taldarel.shared.ui.swipeactionview.SwipeGestureListener

class ScheduleWeekSectionAdapter(val context: Context) : RecyclerView.Adapter<ScheduleWeekSectionAdapter.ViewHolder>() {

    /**
     * The bind, swipe and click handlers all read this list by position, so set it through update,
     * which also notifies the adapter.
     */
    var items = listOf<ScheduleEvent>()
    var canMoveEvents = false
    var didSelect: ((ScheduleEvent) -> Unit)? = null
    var didToggleCheckin: ((ScheduleEvent) -> Unit)? = null
    var didSelectMoveEvent: ((ScheduleEvent) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_schedule_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set strike through attribute if marked complete
        when (items[position].isComplete) {
            // Rows are recycled, so both branches are needed. The true branch ORs in the
            // strike-through bit and greys the text.
            true -> holder.title.apply { paintFlags = holder.title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG ;setTextColor(context.getColor(R.color.colorCoolGrey)) }
            // The inverted mask clears only the strike-through bit and keeps any other paint
            // flags, so a reused row that showed a complete event loses its strike.
            false -> holder.title.apply { paintFlags = holder.title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv(); setTextColor(context.getColor(R.color.colorCharcoal))  }
        }

        holder.title.text = items[position].heading
        holder.date.text = items[position].subheading

        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, items[position].icon))
        holder.checkinBtn.setImageDrawable(AppCompatResources.getDrawable(context, items[position].checkedInIcon))
        holder.saving.visibility = if (items[position].saving) View.VISIBLE else View.INVISIBLE

        // A new listener is set on every bind. It captures the bind-time position, and the swipe
        // callbacks index items with that position.
        holder.swipeView.setSwipeGestureListener(object : SwipeGestureListener {
            override fun onSwipeChanged(swipeActionView: SwipeActionView, direction: SwipeDirection, progress: Float) {
                // The filter is cleared on every change, so the accent tint from the done-on state
                // does not stay on the other icons.
                holder.checkinIcon.clearColorFilter()
                when (direction) {
                    SwipeDirection.Right -> {
                        when (items[position].isComplete) {
                            // For example, progress 0.2 shows event_undo_btn and 0.4 shows
                            // event_undo_on_btn. The test is strict, so exactly 0.35 still shows
                            // the off icon.
                            true -> when (progress > 0.35) {
                                true -> holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_on_btn))
                                false ->  holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_undo_btn))
                            }
                            false -> when (progress > 0.35) {
                                true -> {
                                    holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_on_btn))
                                    holder.checkinIcon.setColorFilter(context.getColor(R.color.colorAccent))
                                }
                                false -> holder.checkinIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_done_btn))
                            }
                        }
                    }

                    SwipeDirection.Left -> when (progress > 0.35) {
                        true -> holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_on_btn))
                        false -> holder.moveIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.event_move_btn))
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

        // This runs on every bind, so a recycled row follows the current canMoveEvents value.
        holder.swipeView.setDirectionEnabled(SwipeDirection.Left, canMoveEvents)
    }

    /**
     * The list and the move flag are replaced together. notifyDataSetChanged then rebinds all
     * rows, so both changes apply in the same pass.
     */
    fun update(items: List<ScheduleEvent>, canMove: Boolean) {
        this.items = items
        this.canMoveEvents = canMove
        notifyDataSetChanged()
    }

    /**
     * Declared inner so its click listeners can reach the adapter's items and callbacks. Each !!
     * throws at creation if the inflated layout lacks that id.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title = item.findViewById<TextView>(R.id.schedule_item_title)!!
        var date = item.findViewById<TextView>(R.id.schedule_item_date)!!
        var icon = item.findViewById<ImageView>(R.id.type_icon)!!
        var checkinBtn = item.findViewById<ImageButton>(R.id.checkin_btn)!!
        var saving = item.findViewById<ProgressBar>(R.id.progressCheckin)!!
        var swipeView = item.findViewById<SwipeActionView>(R.id.list_cell_schedule_item)!!
        var moveIcon = item.findViewById<ImageView>(R.id.move_icon)!!
        var checkinIcon = item.findViewById<ImageView>(R.id.checkin_icon)!!
        init {
            // adapterPosition is read when the click happens, not captured at bind time, so it
            // gives the holder's current place in items.
            itemView.setOnClickListener { didSelect?.invoke(items[adapterPosition]) }
            checkinBtn.setOnClickListener { didToggleCheckin?.invoke(items[adapterPosition]) }
        }
    }
}
