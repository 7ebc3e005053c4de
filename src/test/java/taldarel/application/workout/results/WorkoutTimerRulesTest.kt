/*
 * WorkoutTimerViewModel is tested alone on the application context, with the main looper's clock
 * moved by hand to step through its countdown and interval modes.
 */
package taldarel.application.workout.results

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import taldarel.application.workout.timer.WorkoutTimerViewModel

@RunWith(RobolectricTestRunner::class)
class WorkoutTimerRulesTest {
    private val activity get() = RuntimeEnvironment.getApplication()

    @Test
    fun theCountdownReachesZeroAndStops() {
        val timer = WorkoutTimerViewModel(activity)
        timer.viewState = WorkoutTimerViewModel.ViewState.Timer
        timer.countdown.setCountdownTime(2)
        timer.toggleTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After 1 of 2 seconds, one second remains.
        assertEquals("00:00:01", timer.time.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // At 1.8 seconds the timer is still running.
        assertTrue("a second that has begun still counts", timer.isRunning.value!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(timer.isRunning.value!!)
        // After it stops, the time shows the set 2 seconds again.
        assertEquals("00:00:02", timer.time.value)
    }

    @Test
    fun intervalsAlternateWorkAndRestForTheRounds() {
        val timer = WorkoutTimerViewModel(activity)
        timer.viewState = WorkoutTimerViewModel.ViewState.Intervals
        // Two rounds of 3 s work and 2 s rest make 10 seconds in all.
        timer.intervals.apply { setWorkSecs(3); setRestSecs(2); setReps(2) }
        timer.toggleTimer()
        val titles = mutableListOf<String>()
        // 24 steps of 500 ms make 12 seconds, past the 10-second run; each title is recorded only
        // when it changes.
        repeat(24) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            timer.title.value?.let { if (titles.lastOrNull() != it) titles.add(it) }
        }
        // The last "Work 1/2" is the timer reset after the two rounds.
        assertEquals(listOf("Work 1/2", "Rest 1/2", "Work 2/2", "Rest 2/2", "Work 1/2"), titles)
        assertFalse(timer.isRunning.value!!)
    }
}
