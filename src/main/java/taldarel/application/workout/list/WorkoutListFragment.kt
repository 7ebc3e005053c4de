/*
 * Shows the workout's exercise sections in a RecyclerView, driven by the shared WorkoutViewModel
 * held by WorkoutCoordinator. onCreate takes the view model, onCreateView inflates the layout, and
 * onActivityCreated, which needs both, builds the adapter, sends row button taps to the view model
 * and redraws the list whenever any exercise's latest result changes.
 */
package taldarel.application.workout.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.application.workout.WorkoutViewModel
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ResultRecord

class WorkoutListFragment : Fragment() {
    private lateinit var workoutExerciseListView: RecyclerView
    private lateinit var viewModel: WorkoutViewModel
    private lateinit var adapter: WorkoutListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the coordinator instead of created here, so this fragment shares state with
        // other users of that view model.
        viewModel = WorkoutCoordinator.workoutViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the fragment is not attached to a context at this point.
        val context = context!!
        adapter = WorkoutListAdapter(context)
        workoutExerciseListView = view!!.findViewById(R.id.workout_list_view)

        workoutExerciseListView.layoutManager = LinearLayoutManager(context)
        workoutExerciseListView.adapter = adapter
        adapter.items = viewModel.listSections
        // Items are assigned after the adapter is attached, so a full refresh is needed for them
        // to appear.
        adapter.notifyDataSetChanged()

        adapter.didSelectInstructions = { viewModel.didSelectInstructions(it) }
        adapter.didSelectResults = { viewModel.didSelectPastResults(it) }
        adapter.didSelectVideo = { viewModel.didSelectVideo(it) }
        adapter.didSelectAddResult = { exercise, index ->
            viewModel.didSelectListAddResult(exercise, null, index)
        }

        for (model in viewModel.exerciseModels) {
            // Observed with the view's lifecycle so these observers end with the view; any change
            // redraws the whole list, not just the affected row.
            model.lastResult.observe(viewLifecycleOwner, Observer { result: ResultRecord? -> adapter.notifyDataSetChanged() })
        }
    }
}
