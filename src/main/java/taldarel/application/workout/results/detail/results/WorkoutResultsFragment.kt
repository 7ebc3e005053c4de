/*
 * Shows a workout's exercise results through a data-bound layout and a WorkoutResultsAdapter list.
 * The view model comes from WorkoutCoordinator in onCreate. The list and its adapter are built in
 * onActivityCreated before the view model is handed to the binding. Clicks on a set come back to
 * didSelectResult, which either shows the set's note or asks the view model to open the editor.
 */
package taldarel.application.workout.results.detail.results

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutResultsBinding
import taldarel.application.workout.results.detail.WorkoutResultsViewModel
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ExerciseResult
import taldarel.model.ResultSet

class WorkoutResultsFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): WorkoutResultsFragment {
            val fragment = WorkoutResultsFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentWorkoutResultsBinding
    private lateinit var viewModel: WorkoutResultsViewModel
    private lateinit var adapter: WorkoutResultsAdapter
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = WorkoutCoordinator.workoutResultsViewModel
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout_results, container, false)
        // Lets the binding observe LiveData values for the span of this fragment's lifecycle.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the fragment is not attached to a context.
        val ctx = this.context!!
        adapter = WorkoutResultsAdapter(ctx, ::didSelectResult)
        listView = view?.findViewById<RecyclerView>(R.id.workout_results__list)!!
        listView.layoutManager = LinearLayoutManager(ctx)
        listView.adapter = adapter

        // Set only after the adapter is attached, because the android:result binding casts the
        // list's adapter to WorkoutResultsAdapter.
        binding.viewModel = viewModel
    }

    private fun didSelectResult(result: ExerciseResult, set: ResultSet, section: Int, position: Int) {
        // The first column shows the set's note, the others open the editor
        if (position == 0) {
            // An empty note shows nothing, and the return below still keeps the first column from
            // opening the editor.
            if (set.note.length > 0) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Notes")
                builder.setMessage(set.note)

                builder.setNeutralButton("Ok") { _, _ -> }

                val dialog = builder.create()
                dialog.show()

            }

            return
        }

        // The section is mapped back to a date through the reversed recordsByDaySorted; with [d1,
        // d2, d3], section 0 passes d3's date.
        viewModel.didSelectEditResult.invoke(result, set, section, result.recordsByDaySorted.reversed()[section].date)
    }
}
