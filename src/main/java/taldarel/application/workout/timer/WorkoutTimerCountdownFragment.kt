/*
 * Lets the user pick a countdown length in hours, minutes and seconds, and forwards it and the
 * reset and start taps to the shared WorkoutTimerViewModel. The layout is bound to
 * `viewModel.countdown`. Every picker change sends all three fields plus their total in seconds to
 * that countdown model. The pickers are looked up in `onViewCreated`, so `onTimeChanged` can run
 * only after that.
 */
package taldarel.application.workout.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutTimerTimerBinding

class WorkoutTimerCountdownFragment(val viewModel: WorkoutTimerViewModel) : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(viewModel: WorkoutTimerViewModel) = WorkoutTimerCountdownFragment(viewModel).apply {
            arguments = Bundle().apply {
            }
        }
    }

    private lateinit var binding: FragmentWorkoutTimerTimerBinding

    private lateinit var hrs: NumberPicker
    private lateinit var min: NumberPicker
    private lateinit var sec: NumberPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the view model passed to the
        // constructor stays attached.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout_timer_timer, container, false)
        // Lets LiveData exposed through the binding update the layout while this fragment is
        // active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel.countdown

        hrs = requireView().findViewById(R.id.numpicker_hours)
        min = requireView().findViewById(R.id.numpicker_minutes)
        sec = requireView().findViewById(R.id.numpicker_seconds)

        // Upper limits only; the minimum stays at the NumberPicker default of 0, so the largest
        // countdown is 12 h 59 min 59 s, which is 46799 seconds.
        hrs.maxValue = 12
        min.maxValue = 59
        sec.maxValue = 59
        requireView().findViewById<Button>(R.id.workout_timer_countdown_reset).setOnClickListener {
            viewModel.resetTimer()
        }
        requireView().findViewById<Button>(R.id.workout_timer_countdown_start).setOnClickListener {
            viewModel.toggleTimer()
        }
        // All three listeners call the same handler, which reads every picker, so a change to one
        // picker re-sends the whole time.
        hrs.setOnValueChangedListener { picker, oldVal, newVal ->
            onTimeChanged()
        }
        min.setOnValueChangedListener { picker, oldVal, newVal ->
            onTimeChanged()
        }
        sec.setOnValueChangedListener { picker, oldVal, newVal ->
            onTimeChanged()
        }
    }
    
    private fun onTimeChanged() {
        val hr = hrs.value
        val mins = min.value
        val secs = sec.value
        
        viewModel.countdown.setHrs(hr)
        viewModel.countdown.setMins(mins)
        viewModel.countdown.setSecs(secs)
        
        // Converts to whole seconds, e.g. 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723. Setting the
        // time also stops a running countdown and clears its progress.
        viewModel.countdown.setCountdownTime((hr * 60 * 60) + (mins * 60) + secs)
    }
}
