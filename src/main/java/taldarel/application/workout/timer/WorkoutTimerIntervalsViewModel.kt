/*
 * Runs an interval timer in which each round counts down a work phase, then a rest phase when the
 * rest time is above zero, for reps rounds. It speaks "Work", "Rest" and "Finish" through postTTS.
 * A phase is kept as an end timestamp on the elapsed-realtime clock, and a Handler on the creating
 * thread's looper reposts the runnable every 200 ms to report the seconds left and to switch
 * phases. Pausing saves the milliseconds left so that starting again resumes the phase. Changing
 * any time or reps resets the whole run.
 */
package taldarel.application.workout.timer

import android.content.Context
import android.os.Handler
import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Counts each round down as a work time and then a rest time, for the set number of rounds
 */
class WorkoutTimerIntervalsViewModel(
    val context: Context,
    private val timeDidChange: (isResting: Boolean, round: Int, time: Int, totalRounds: Int) -> Unit,
    private val intervalsComplete: () -> Unit,
    private val postTTS: (String) -> Unit
) : ViewModel() {
    private var round = 1
    private var isResting = false
    /**
     * The elapsed-realtime millisecond at which the current phase ends.
     */
    private var phaseEnd: Long = 0
    // Milliseconds left of the current phase while paused, -1 before the first start
    private var remaining: Long = -1

    private var handler = Handler()

    private val _workMins = MutableLiveData(0)
    val workMins: LiveData<Int>
        get() = _workMins

    private val _workSecs = MutableLiveData(0)
    val workSecs: LiveData<Int>
        get() = _workSecs

    private val _restMins = MutableLiveData(0)
    val restMins: LiveData<Int>
        get() = _restMins

    private val _restSecs = MutableLiveData(0)
    val restSecs: LiveData<Int>
        get() = _restSecs

    private val _reps = MutableLiveData(0)
    val reps: LiveData<Int>
        get() = _reps

    private val _isRunning = MutableLiveData<Boolean>()
    val isRunning: LiveData<Boolean>
        get() = _isRunning

    /**
     * Work length in seconds; for example, 1 min 30 s gives 90, and an unset value counts as 0.
     */
    private val workTime: Int
        get() = (workMins.value ?: 0) * 60 + (workSecs.value ?: 0)

    private val restTime: Int
        get() = (restMins.value ?: 0) * 60 + (restSecs.value ?: 0)

    private val totalRounds: Int
        get() = reps.value ?: 0

    fun setIsRunning(value: Boolean) {
        // Read before the value is overwritten, so a pause can tell that it was running and save
        // the time left.
        val wasRunning = _isRunning.value == true
        _isRunning.value = value
        // Any pending tick is removed first, so starting twice never leaves two runnables
        // reposting themselves.
        handler.removeCallbacks(runnable)
        // Counting needs a work time and at least one round. Otherwise this only records the
        // running state and, on a pause, saves the time left.
        if (value && workTime > 0 && totalRounds > 0) {
            // remaining is below 0 only before the first start or after reset, so this begins
            // round 1 with a full work phase; otherwise the paused phase resumes. For example, a
            // work time of 0:45 gives a remaining of 45000.
            if (remaining < 0) {
                round = 1
                isResting = false
                remaining = workTime * 1000L
                postTTS("Work")
            }
            phaseEnd = SystemClock.elapsedRealtime() + remaining
            // Posted with no delay, so the display updates at once.
            handler.postDelayed(runnable, 0)
        } else if (wasRunning && remaining >= 0) {
            // Saves what is left, clamped at 0; a phase ending 12400 ms from now leaves 12400.
            remaining = maxOf(phaseEnd - SystemClock.elapsedRealtime(), 0)
        }
    }

    private fun startPhase(resting: Boolean, seconds: Int) {
        isResting = resting
        phaseEnd = SystemClock.elapsedRealtime() + seconds * 1000L
        postTTS(if (resting) "Rest" else "Work")
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // When the phase is over, the timer goes to rest if there is one, else starts the next
            // round's work, else finishes.
            if (phaseEnd - SystemClock.elapsedRealtime() <= 0) {
                when {
                    // With a rest time of 0 this case never matches, so rounds run back to back.
                    !isResting && restTime > 0 -> startPhase(true, restTime)
                    round < totalRounds -> {
                        round += 1
                        startPhase(false, workTime)
                    }
                    else -> {
                        // reset sets remaining to -1 and reports the starting work time, so the
                        // setIsRunning(false) that follows only records the stopped state. The
                        // return keeps this tick from reposting.
                        reset()
                        postTTS("Finish")
                        intervalsComplete()
                        setIsRunning(false)
                        return
                    }
                }
            }
            remaining = phaseEnd - SystemClock.elapsedRealtime()
            // Rounds up to whole seconds, so 4001 ms left shows 5 and 1 ms shows 1.
            timeDidChange(isResting, round, ((remaining + 999) / 1000).toInt(), totalRounds)
            handler.postDelayed(this, 200)
        }
    }

    fun reset() {
        handler.removeCallbacks(runnable)
        remaining = -1
        round = 1
        isResting = false
        // Reports round 1 with the full work time rather than a live count.
        timeDidChange(false, 1, workTime, totalRounds)
    }

    /**
     * Any settings change stops the run, resets it and calls intervalsComplete, even when nothing
     * was running.
     */
    private fun timeChanged() {
        reset()
        intervalsComplete()
        setIsRunning(false)
    }

    fun setWorkMins(value: Int) {
        _workMins.value = value
        timeChanged()
    }

    fun setWorkSecs(value: Int) {
        _workSecs.value = value
        timeChanged()
    }

    fun setRestMins(value: Int) {
        _restMins.value = value
        timeChanged()
    }

    fun setRestSecs(value: Int) {
        _restSecs.value = value
        timeChanged()
    }

    fun setReps(value: Int) {
        _reps.value = value
        timeChanged()
    }
}
