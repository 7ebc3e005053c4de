/*
 * Shows the stopwatch screen. It inflates the layout, binds it to viewModel.stopwatch, and
 * forwards start and reset clicks to the shared viewModel's toggleTimer and resetTimer. As with
 * the intervals screen, binding must be set in onCreateView before onViewCreated uses it.
 */
package taldarel.application.workout.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutTimerStopwatchBinding

class WorkoutTimerStopwatchFragment(val viewModel: WorkoutTimerViewModel) :
    Fragment() {

    private lateinit var binding: FragmentWorkoutTimerStopwatchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retains the instance, and with it the constructor's viewModel, across configuration
        // changes.
        retainInstance = true
    }

    companion object {
        @JvmStatic
        fun newInstance(viewModel: WorkoutTimerViewModel) =
            WorkoutTimerStopwatchFragment(viewModel).apply {
                arguments = Bundle()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_workout_timer_stopwatch, container, false
        )
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout reads the stopwatch sub-model, while the buttons below act on the whole
        // viewModel.
        binding.viewModel = viewModel.stopwatch

        // Wire up stopwatch buttons
        val stopwatchStart: Button = requireView().findViewById(R.id.timer_stopwatch_start)
        val stopwatchReset: Button = requireView().findViewById(R.id.timer_stopwatch_reset)

        // Each press makes one toggleTimer call; the fragment keeps no running state of its own.
        stopwatchStart.setOnClickListener { viewModel.toggleTimer() }
        stopwatchReset.setOnClickListener { viewModel.resetTimer() }
    }
}
