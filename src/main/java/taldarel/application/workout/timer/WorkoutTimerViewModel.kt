/*
 * Runs a workout screen that switches between a stopwatch, a countdown timer and an interval
 * timer, and publishes the time text, a title and a running flag as LiveData. Each sub-model
 * reports ticks through updateTime, which stores the value for the current mode and formats it for
 * that mode. Countdown and intervals also clear the running flag and speak text through the shared
 * TextToSpeech engine. Changing viewState stops the old mode and then restores the new mode's
 * title and last time.
 */
package taldarel.application.workout.timer

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale
import taldarel.shared.helpers.intervalFormat
import taldarel.shared.helpers.stopwatchFormat
import taldarel.shared.helpers.timerFormat

class WorkoutTimerViewModel(val context: Context) : ViewModel(), TextToSpeech.OnInitListener {

    enum class ViewState {
        Stopwatch,
        Timer,
        Intervals,
    }

    val stopwatch = WorkoutTimerStopwatchViewModel(
            { updateTime(it) }
    )

    val countdown = WorkoutTimerCountdownViewModel(context,
            { updateTime(it) },
            { _isRunning.value = false },
            { tts.speak(it, TextToSpeech.QUEUE_FLUSH, null, "") }
    )

    val intervals = WorkoutTimerIntervalsViewModel(context,
            { isResting, roundNumber, time, totalRounds ->
                _title.value = "${if (isResting) "Rest" else "Work"} $roundNumber/$totalRounds"
                updateTime(time)
            },
            { _isRunning.value = false },
            { tts.speak(it, TextToSpeech.QUEUE_FLUSH, null, "") }
    )

    private val _time = MutableLiveData<String>()
    val time: LiveData<String> = _time

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _isRunning = MutableLiveData<Boolean>()
    val isRunning: LiveData<Boolean> = _isRunning

    /**
     * The field initializer does not run this setter, so the init block assigns the state again to
     * set the first title and time.
     */
    var viewState = ViewState.Stopwatch
        set(value) {
            if (field != value) {
                // stopTimer runs before field changes, so it halts the sub-model of the mode being
                // left; assigning the same mode leaves a running timer alone.
                stopTimer()
            }
            field = value
            when (field) {
                ViewState.Stopwatch -> {
                    _title.value = "Stopwatch"
                    updateTime(stopwatchTime)
                }
                ViewState.Timer -> {
                    _title.value = "Timer"
                    updateTime(countdownTime)
                }
                ViewState.Intervals -> {
                    _title.value = "Intervals"
                    updateTime(intervalsTime)
                }
            }
        }
    /**
     * Each mode keeps its last reported time, so switching back shows where that mode left off
     * rather than another mode's value.
     */
    private var stopwatchTime = 0
    private var countdownTime = 0
    private var intervalsTime = 0

    /**
     * This is assigned in init; the speak callbacks above read it only when they fire, after
     * construction.
     */
    var tts: TextToSpeech

    init {
        viewState = ViewState.Stopwatch
        // toggleTimer does nothing while this is null, so it has to start as false.
        _isRunning.value = false
        tts = TextToSpeech(context, this)
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts.setLanguage(Locale.UK)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
        } else {
            Log.e("TTS", "Initilization Failed!")
        }

    }

    fun updateTime(timeInterval: Int) {
        // The value is filed under the current viewState, not under the sub-model that sent it.
        when (viewState) {
            ViewState.Stopwatch -> {
                stopwatchTime = timeInterval
                _time.value = timeInterval.stopwatchFormat()
            }
            ViewState.Timer -> {
                countdownTime = timeInterval
                _time.value = timeInterval.timerFormat()
            }
            ViewState.Intervals -> {
                intervalsTime = timeInterval
                _time.value = timeInterval.intervalFormat()
            }
        }
    }

    fun toggleTimer() {
        _isRunning.value?.let { isRunning ->
            when (viewState) {
                ViewState.Stopwatch -> stopwatch.setIsRunning(!isRunning)
                ViewState.Timer -> countdown.setIsRunning(!isRunning)
                ViewState.Intervals -> intervals.setIsRunning(!isRunning)
            }
            _isRunning.value = !isRunning
        }
    }

    fun resetTimer() {
        // Only the active sub-model is reset, and the running flag is not touched here.
        when (viewState) {
            ViewState.Stopwatch -> stopwatch.reset()
            ViewState.Timer -> countdown.reset()
            ViewState.Intervals -> intervals.reset()
        }
    }

    fun stopTimer() {
        _isRunning.value = false
        when (viewState) {
            ViewState.Stopwatch -> stopwatch.setIsRunning(false)
            ViewState.Timer -> countdown.setIsRunning(false)
            ViewState.Intervals -> intervals.setIsRunning(false)
        }
    }
}
