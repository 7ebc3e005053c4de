/*
 * Counts the time a stopwatch has run across pauses and, while running, reports it in whole
 * seconds to timeDidChange every 200 ms. Each run is measured from a start timestamp on the
 * elapsed-realtime clock, and a pause adds that run's milliseconds to the saved total.
 */
package taldarel.application.workout.timer

import android.os.Handler
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WorkoutTimerStopwatchViewModel(
    private val timeDidChange: (Int) -> Unit
) : ViewModel() {
    // Seconds counted before the current run
    private var elapsed: Long = 0
    private var startTimeStamp: Long = 0

    private var handler = Handler()

    private val _isRunning = MutableLiveData<Boolean>()
    val isRunning: LiveData<Boolean>
        get() = _isRunning

    fun setIsRunning(value: Boolean) {
        handler.removeCallbacks(runnable)
        if (value) {
            startTimeStamp = SystemClock.elapsedRealtime()
            handler.postDelayed(runnable, 0)
        } else if (_isRunning.value == true) {
            // Adds this run only when it was running, so a second pause adds nothing.
            elapsed += SystemClock.elapsedRealtime() - startTimeStamp
        }
        _isRunning.value = value
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            val millis = elapsed + SystemClock.elapsedRealtime() - startTimeStamp
            // For example, 61500 ms reports 61.
            timeDidChange((millis / 1000).toInt())
            handler.postDelayed(this, 200)
        }
    }

    fun reset() {
        elapsed = 0
        // Restarting the timestamp keeps a running stopwatch counting from 0 instead of from its
        // old start.
        startTimeStamp = SystemClock.elapsedRealtime()
        timeDidChange(0)
    }
}
