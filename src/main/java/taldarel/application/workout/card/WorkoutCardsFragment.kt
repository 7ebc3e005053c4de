/*
 * Shows a workout's exercise cards as a horizontal list that snaps to one card at a time, and
 * passes each card's taps to the shared workout view model. The view model is fetched from the
 * coordinator in onCreate, which must run before onActivityCreated connects the adapter to its
 * sections and event. Results come back in two ways: each exercise's last-result LiveData
 * refreshes the whole adapter, and the result-added callback moves one card forward a second
 * later.
 */
package taldarel.application.workout.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.util.Timer
import java.util.TimerTask
import taldarel.application.workout.WorkoutViewModel
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.ResultRecord
import taldarel.shared.ui.VideoPlayerActivity

class WorkoutCardsFragment : Fragment() {

    lateinit var workoutExerciseCardsView: RecyclerView

    private lateinit var viewModel: WorkoutViewModel
    private lateinit var adapter: WorkoutCardsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Rebinding the visible card as soon as a drag starts resets its video view before the user
     * swipes away from it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                resetVideoView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = WorkoutCoordinator.workoutViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_workout_cards, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        adapter = WorkoutCardsAdapter(requireContext())
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        workoutExerciseCardsView = requireView().findViewById(R.id.workout_cards_view)
        workoutExerciseCardsView.layoutManager = layoutManager
        workoutExerciseCardsView.adapter = adapter

        // PagerSnapHelper makes each fling settle on exactly one card, so swiping behaves like
        // paging.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(workoutExerciseCardsView)
        workoutExerciseCardsView.addOnScrollListener(scrollListener)

        adapter.items = viewModel.cardSections
        adapter.event = viewModel.event
        adapter.notifyDataSetChanged()

        adapter.didSelectInstructions = { exercise ->
            viewModel.didSelectInstructions(exercise)
        }

        adapter.didSelectResults = { exercise ->
            viewModel.didSelectPastResults(exercise)
        }

        adapter.didSelectVideo = { exercise ->
            viewModel.didSelectVideo(exercise)
        }

        adapter.didSelectFullscreenVideo = { videoUrl ->
            activity?.let { myActivity ->
                val videoPlayerIntent = VideoPlayerActivity.newIntent(myActivity)
                // The attachment carries only the video type and URL, and the player activity
                // reads it under the "item" extra.
                videoPlayerIntent.putExtra("item", Attachment("", AttachmentType.Video.type, videoUrl, ""))
                myActivity.startActivity(videoPlayerIntent)
            }
        }

        adapter.didSelectAddResult = { cardId, exerciseModel, index ->
            viewModel.didSelectCardAddResult(exerciseModel, cardId, index)
        }

        // Always scrolls to position 1, the second card, no matter which card is currently shown.
        adapter.didSelectLetsGo = {
            workoutExerciseCardsView.smoothScrollToPosition(1)
        }

        adapter.didSelectExit = {
            requireActivity().onBackPressed()
        }

        // The completion block is empty, so this fragment does nothing when the check-in finishes.
        adapter.didSelectCheckin = {
            viewModel.checkin { }
        }

        // Advance to the next card shortly after a result has been added
        viewModel.workoutResultAdded = {
            Timer().schedule( object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's background thread, so the scroll is
                    // posted back to the view's UI thread.
                    workoutExerciseCardsView.post {
                        (workoutExerciseCardsView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition().also {
                            // If no card is fully visible, the position is NO_POSITION (-1), so
                            // the target becomes card 0; otherwise card 3 scrolls to 4.
                            workoutExerciseCardsView.smoothScrollToPosition(it + 1)
                        }
                    }
                }
            }, 1000)
        }

        // Adds one observer per exercise. A new result for any exercise redraws every card.
        viewModel.exerciseModels.map { it.lastResult }.forEach {
            it.observe(viewLifecycleOwner, Observer<ResultRecord> {
                adapter.notifyDataSetChanged()
            })
        }
    }

    /**
     * Rebinds only the first completely visible card. This is the card the user is dragging away
     * from.
     */
    private fun resetVideoView() {
        (workoutExerciseCardsView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition().also {
            adapter.notifyItemChanged(it)
        }
    }
}
