/*
 * Runs a countdown against `SystemClock.elapsedRealtime`, reporting each whole-second value
 * through `timeDidChange`. Starting records or back-dates a start timestamp and posts a runnable.
 * The runnable recomputes the remaining milliseconds and reposts itself every 200 ms until time
 * reaches zero. On finish it resets, speaks "Finish" through `postTTS`, calls `countdownComplete`
 * and stops. Stopping keeps `startTimeStamp` and `timeRemaining`, so the next start resumes from
 * where it paused.
 */
package taldarel.application.workout.timer

import android.content.Context
import android.os.Handler
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WorkoutTimerCountdownViewModel(
    val context: Context,
    private val timeDidChange: (Int) -> Unit,
    private val countdownComplete: () -> Unit,
    private val postTTS: (String) -> Unit
) : ViewModel() {
    private var time: Int = 0
    /**
     * Assigning a duration also sets the displayed time, so a new length shows at once.
     */
    private var duration: Int = 0
        set(value) {
            field = value
            setTime(value)
        }

    private var startTimeStamp: Long = 0
    /**
     * Milliseconds left as of the last tick, used to back-date the start when resuming.
     */
    private var timeRemaining: Long = 0

    private fun setTime(value: Int) {
        time = value
        timeDidChange(value)
    }


    /**
     * The no-argument Handler posts to the Looper of the thread that builds this view model.
     */
    private var handler = Handler()
    
    val isReady: Boolean
        get() = duration > 0

    private val _hrs = MutableLiveData<Int>()
    val hrs: LiveData<Int>
        get() = _hrs
    
    private val _mins = MutableLiveData<Int>()
    val mins: LiveData<Int>
        get() = _mins
    
    private val _secs = MutableLiveData<Int>()
    val secs: LiveData<Int>
        get() = _secs
    
    private val _isRunning = MutableLiveData<Boolean>()
    val isRunning: LiveData<Boolean>
        get() = _isRunning

    fun setIsRunning(value: Boolean) {
        _isRunning.value = value
        if (value && duration > 0) {
            if (startTimeStamp == 0L) {
                startTimeStamp = SystemClock.elapsedRealtime()
            } else {
                // Resume: moves the start back by the time already spent. E.g. a 60 s duration
                // with 45000 ms remaining gives start = now − 15000, so the next tick again
                // computes 45000 ms left.
                startTimeStamp = SystemClock.elapsedRealtime() - (duration * 1000 - timeRemaining)
            }
            handler.postDelayed(runnable, 0)
        } else {
            // Only cancels pending ticks, and the saved timestamps stay for a later resume.
            handler.removeCallbacks(runnable)
        }
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            val millis = SystemClock.elapsedRealtime() - startTimeStamp
            timeRemaining = duration * 1000 - millis
            
            // Rounds up to whole seconds, so 4001 ms shows 5, 4000 shows 4, and −150 gives 0,
            // which ends the countdown.
            setTime(((timeRemaining + 999) / 1000).toInt())

            if (time <= 0) {
                // Reset clears the start timestamp, so the next start begins a fresh countdown
                // from the full duration.
                reset()
                postTTS("Finish")
                countdownComplete()
                setIsRunning(false)
            } else {
                // Elapsed time is read from the clock on every tick, so late or delayed ticks do
                // not add drift.
                handler.postDelayed(this, 200)
            }
        }
    }

    fun reset() {
        startTimeStamp = 0
        handler.removeCallbacks(runnable)
        setTime(duration)
    }

    /**
     * Changing the length discards any progress and stops the timer, and also fires
     * `countdownComplete`.
     */
    fun setCountdownTime(time: Int) {
        duration = time

        startTimeStamp = 0
        countdownComplete()
        setIsRunning(false)
    }

    /**
     * These three values only mirror the pickers for the layout and play no part in the countdown
     * arithmetic.
     */
    fun setHrs(value: Int) {
        _hrs.value = value
    }

    fun setMins(value: Int) {
        _mins.value = value
    }

    fun setSecs(value: Int) {
        _secs.value = value
    }
}
