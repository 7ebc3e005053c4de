/*
 * Shows the interval timer screen. The layout is bound to viewModel.intervals, and each of the
 * five value labels opens a number-picker dialog seeded from that label's current LiveData value.
 * Pressing Done writes the choice back through the matching setter, chosen by IntervalField. The
 * start and reset buttons call the shared viewModel rather than its intervals part. onCreateView
 * must assign binding before onViewCreated reads it.
 */
package taldarel.application.workout.timer

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutTimerIntervalsBinding

/**
* Intervals timer which can countdown and then restart again accordingly
* E.g. "15 seconds on, 10 seconds off, 8 times"
**/
class WorkoutTimerIntervalsFragment(val viewModel: WorkoutTimerViewModel) :
    Fragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so reading it before the view is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWorkoutTimerIntervalsBinding

    /**
     * Looked up in onViewCreated; a click on each label opens the picker for its own
     * IntervalField.
     */
    private lateinit var workMinsLabel: TextView
    private lateinit var workSecsLabel: TextView
    private lateinit var restMinsLabel: TextView
    private lateinit var restSecsLabel: TextView
    private lateinit var repsLabel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, and so the viewModel given to its constructor, across
        // configuration changes instead of building a new one.
        retainInstance = true
    }

    companion object {
        @JvmStatic
        fun newInstance(viewModel: WorkoutTimerViewModel) =
            WorkoutTimerIntervalsFragment(viewModel).apply {
                // The arguments bundle stays empty; the view model reaches the fragment only
                // through the constructor.
                arguments = Bundle()
            }
    }

    // Enum for the five fields which we can display the numpicker for
    enum class IntervalField {
        /**
         * displayNumPickerDialog switches on this value to pick which setter on
         * viewModel.intervals receives the chosen number.
         */
        WorkMins, WorkSecs, RestMins, RestSecs, Reps
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_workout_timer_intervals, container, false
        )
        // Gives the binding a lifecycle so LiveData used in the layout updates the views while the
        // fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the intervals sub-model rather than the whole viewModel, so layout expressions
        // refer to its fields directly.
        binding.viewModel = viewModel.intervals

        workMinsLabel = requireView().findViewById(R.id.timer_work_mins)
        workSecsLabel = requireView().findViewById(R.id.timer_work_secs)
        restMinsLabel = requireView().findViewById(R.id.timer_rest_mins)
        restSecsLabel = requireView().findViewById(R.id.timer_rest_secs)
        repsLabel = requireView().findViewById(R.id.timer_reps)

        workMinsLabel.setOnClickListener {
            displayNumPickerDialog(
                "Work Minutes", viewModel.intervals.workMins.value ?: 0,
                IntervalField.WorkMins
            )
        }
        workSecsLabel.setOnClickListener {
            displayNumPickerDialog(
                "Work Seconds", viewModel.intervals.workSecs.value ?: 0,
                IntervalField.WorkSecs
            )
        }
        restMinsLabel.setOnClickListener {
            displayNumPickerDialog(
                "Rest Minutes", viewModel.intervals.restMins.value ?: 0,
                IntervalField.RestMins
            )
        }
        restSecsLabel.setOnClickListener {
            displayNumPickerDialog(
                "Rest Seconds", viewModel.intervals.restSecs.value ?: 0,
                IntervalField.RestSecs, 
            )
        }
        repsLabel.setOnClickListener {
            displayNumPickerDialog(
                "Repeat", viewModel.intervals.reps.value ?: 0, 
                IntervalField.Reps
            )
        }

        // Wire up interval timer buttons
        val intervalsStart: Button = requireView().findViewById(R.id.workout_timer_interval_start)
        val intervalsReset: Button = requireView().findViewById(R.id.workout_timer_interval_reset)

        // Both buttons act on the shared viewModel, the same calls the stopwatch fragment makes.
        intervalsStart.setOnClickListener { viewModel.toggleTimer() }
        intervalsReset.setOnClickListener { viewModel.resetTimer() }
    }

    /**
     * Configures and shows num picker in a dialog
     *
     * @param title  dialog title
     * @param value  value which the num picker should initially be set to
     * @param field  field which we are displaying the numpicker for
     */
    private fun displayNumPickerDialog(title: String, value: Int, field: IntervalField) {
        // Configure NumberPicker
        val picker = NumberPicker(context)
        // The 0..59 range applies to every field, reps included, so at most 59 repeats can be
        // picked here.
        picker.minValue = 0
        picker.maxValue = 59
        picker.value = value

        // Instantiate and show dialog with NumberPicker view
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setView(picker)
        // picker.value is read only when Done is pressed; for example, scrolling to 15 for
        // WorkSecs calls setWorkSecs(15).
        builder.setPositiveButton("Done") { _, _ ->
            with(viewModel.intervals) {
                when (field) {
                    IntervalField.WorkMins -> setWorkMins(picker.value)
                    IntervalField.WorkSecs -> setWorkSecs(picker.value)
                    IntervalField.RestMins -> setRestMins(picker.value)
                    IntervalField.RestSecs -> setRestSecs(picker.value)
                    IntervalField.Reps -> setReps(picker.value)
                }
            }
        }
        // Cancel closes the dialog without calling any setter, so the field keeps its value.
        builder.setNeutralButton("Cancel") { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }
}
