/*
 * Feeds a RecyclerView from a flat list that mixes WorkoutSection chapter cards and
 * WorkoutCardViewModel exercise cards, plus one completion card after the last item.
 * getItemViewType picks a card type from each item's runtime class, or from a position past the
 * list's end. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * holder and routes its taps to the nullable callback properties the owner assigns. The event
 * field decides whether the completion card offers a check-in.
 */
package taldarel.application.workout.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.model.CheckInState
import taldarel.model.Exercise
import taldarel.model.ScheduleEvent
import taldarel.model.WorkoutSection
import taldarel.shared.ui.setSingleTapOnClickListener

class WorkoutCardsAdapter(
    val context: Context,
) : RecyclerView.Adapter<WorkoutCardsBaseViewHolder<*>>() {

    companion object {
        private const val TYPE_CHAPTER = 0
        private const val TYPE_EXERCISE = 1
        private const val TYPE_COMPLETE = 2
    }

    /**
     * Only WorkoutSection and WorkoutCardViewModel elements are accepted, because any other
     * element makes getItemViewType throw. Assigning a new list does not notify the RecyclerView,
     * so the caller must.
     */
    var items: List<Any> = emptyList()
    /**
     * Read only when the completion card is bound, so a change needs that card rebound to show.
     */
    var event: ScheduleEvent? = null
    var didSelectInstructions: ((Exercise) -> Unit)? = null
    var didSelectResults: ((Exercise) -> Unit)? = null
    var didSelectVideo: ((Exercise) -> Unit)? = null
    var didSelectFullscreenVideo: ((String) -> Unit)? = null
    /**
     * Receives the exercise holder's model id, that card's exercise view model and the index
     * reported by the holder's nested adapter.
     */
    var didSelectAddResult: ((String, WorkoutExerciseViewModel, Int) -> Unit)? = null
    var didSelectLetsGo: (() -> Unit)? = null
    var didSelectExit: (() -> Unit)? = null
    var didSelectCheckin: (() -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // getItemCount reserves one slot past the list for the completion card. For example, with
        // 5 items, position 5 is TYPE_COMPLETE.
        if (position >= items.size) return TYPE_COMPLETE
        return when (items[position]) {
            is WorkoutSection -> TYPE_CHAPTER
            is WorkoutCardViewModel -> TYPE_EXERCISE
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    // One extra slot for the completion card after the items
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutCardsBaseViewHolder<*> {
        return when (viewType) {
            TYPE_CHAPTER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_cell_workout_chapter_card_item, parent, false)
                WorkoutCardsChapterViewHolder(view)
            }
            TYPE_EXERCISE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_cell_workout_exercise_card_item, parent, false)
                WorkoutCardsViewHolder(view, this.context)
            }
            TYPE_COMPLETE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_cell_workout_completion_card_item, parent, false)
                WorkoutCardsCompleteViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: WorkoutCardsBaseViewHolder<*>, position: Int) {
        when(holder) {
            is WorkoutCardsChapterViewHolder -> {
                holder.bind(items[position] as WorkoutSection)
                // Only the chapter at position 0 shows the letsGo button. INVISIBLE keeps its
                // space in the layout. Both branches set visibility because recycled holders keep
                // the last value.
                if (position > 0) {
                    holder.letsGo.visibility = View.INVISIBLE
                } else {
                    holder.letsGo.visibility = View.VISIBLE
                    holder.letsGo.setOnClickListener { didSelectLetsGo?.invoke() }
                }
            }
            is WorkoutCardsViewHolder -> {
                holder.bind(items[position] as WorkoutCardViewModel)

                holder.instructions.setSingleTapOnClickListener {
                    // Each tap handler captures the bind-time position and reads items[position]
                    // when tapped, not when bound.
                    didSelectInstructions?.invoke((items[position] as WorkoutCardViewModel).exercise)
                }

                holder.results.setSingleTapOnClickListener {
                    didSelectResults?.invoke((items[position] as WorkoutCardViewModel).exercise)
                }

                holder.videoBtn.setSingleTapOnClickListener {
                    didSelectVideo?.invoke((items[position] as WorkoutCardViewModel).exercise)
                }

                holder.fullscreenVideo.setSingleTapOnClickListener {
                    didSelectFullscreenVideo?.invoke((items[position] as WorkoutCardViewModel).exercise.video_url)
                }

                // The nested adapter's didSelect is replaced on every bind, so it reports against
                // the model bound at this position.
                holder.adapter.apply {
                    this.didSelect = { _, index ->
                        didSelectAddResult?.invoke(
                            holder.model.id,
                            (items[position] as WorkoutCardViewModel).exerciseViewModel,
                            index
                        )
                    }
                }
            }
            is WorkoutCardsCompleteViewHolder -> {
                val event = event
                // Check-in is offered only when an event exists and its checkedIn is not Yes. For
                // example, a null event binds false.
                holder.bind(event != null && event.checkedIn != CheckInState.Yes)
                holder.exit.setSingleTapOnClickListener {
                    didSelectExit?.invoke()
                }
                holder.checkin.setSingleTapOnClickListener {
                    didSelectCheckin?.invoke()
                    // Rebinds with false, the value used when no check-in is pending, right after
                    // the callback without waiting for event to change.
                    holder.bind(false)
                }
            }
        }
    }
}
