/*
 * Displays a workout's introduction screen: section, exercise and circuit counts, an optional
 * note, the list of sections and a start button. The view model is fetched from WorkoutCoordinator
 * in onCreate, and all view wiring happens later in onActivityCreated, so viewModel is already set
 * when the views read from it. Pressing start and pressing the action-bar up arrow both go through
 * the view model's callbacks rather than navigating from here.
 */
package taldarel.application.workout.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.coordinators.WorkoutCoordinator

class WorkoutIntroFragment : Fragment() {

    private lateinit var viewModel: WorkoutIntroViewModel
    private lateinit var summary: RecyclerView
    private lateinit var startBtn: Button
    private lateinit var adapter: WorkoutIntroAdapter

    companion object {
        @JvmStatic
        fun newInstance() = WorkoutIntroFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = WorkoutCoordinator.workoutIntroViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_workout_intro,
            container,
            false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = viewModel.item.title
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this the fragment would not receive the up-arrow item in onOptionsItemSelected.
        setHasOptionsMenu(true)

        requireView().findViewById<TextView>(R.id.workout_total_sections).text = viewModel.item.workoutSections.count().toString()
        requireView().findViewById<TextView>(R.id.workout_total_exercises).text = viewModel.item.totalExercises.toString()
        requireView().findViewById<TextView>(R.id.workout_total_circuits).text = viewModel.item.totalCircuits.toString()

        // An empty note hides both the note text and its label, so no bare heading is left on
        // screen.
        if (viewModel.item.note.isEmpty()) {
            requireView().findViewById<TextView>(R.id.workout_intro_notes).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.workout_intro_notes_label).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.workout_intro_notes).text = viewModel.item.note
        }

        with(requireContext()) {
            adapter = WorkoutIntroAdapter(this, viewModel.item.workoutSections)
            summary = requireView().findViewById(R.id.workout_intro_summary)
            // Inside with(summary), the names adapter and context resolve to the RecyclerView's
            // own members, so the fragment's adapter field has to be reached through the labelled
            // this.
            with(summary) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@WorkoutIntroFragment.adapter
            }
        }

        startBtn = requireView().findViewById(R.id.workout_start_btn)
        startBtn.setOnClickListener {
            viewModel.didSelectStartWorkout.invoke()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // android.R.id.home is the up arrow enabled above; the close is reported to the view
            // model, and returning true marks the item as handled.
            android.R.id.home -> {
                viewModel.didSelectClose.invoke()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
