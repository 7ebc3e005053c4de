/*
 * A dialog that shows the selected exercise's name as its toolbar title and its parameters as
 * text. Its view model is not created here but read from WorkoutCoordinator in onCreate, so the
 * coordinator must hold it before the dialog is created. The toolbar's navigation button closes
 * the dialog.
 */
package taldarel.application.workout.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R
import taldarel.coordinators.WorkoutCoordinator

/** Shows how to do the selected exercise */
class WorkoutInstructionsFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = WorkoutInstructionsFragment().apply {
            // The argument bundle stays empty, because the data comes from the coordinator.
            arguments = Bundle()
        }
    }

    private lateinit var viewModel: WorkoutInstructionsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = WorkoutCoordinator.workoutInstructionsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_instructions, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = viewModel.exercise.name
        toolbar.setNavigationOnClickListener { dismiss() }

        requireView().findViewById<TextView>(R.id.workout_instructions_params).text = viewModel.exercise.parameters
    }
}
