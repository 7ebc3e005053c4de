package taldarel.networking

import android.os.Looper
import java.net.URL
import java.util.Calendar
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.application.authentication.login.LoginViewModel
import taldarel.application.programs.list.ProgramsViewModel
import taldarel.application.schedule.ScheduleViewModel
import taldarel.shared.helpers.serverDateTime
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The app's view models reach the replacement backend through NetworkProvider. */
@RunWith(RobolectricTestRunner::class)
class ReplacementBackendTest {
    private lateinit var url: String

    @Before
    fun startServer() {
        url = ReplacementServer.start()
        System.setProperty("ptd.api.url", url)
    }

    @After
    fun stopServer() {
        ReplacementServer.stop()
        System.clearProperty("ptd.api.url")
    }

    @Test
    fun loginReportsTheStatusThatTellsAMissingSubscriptionApart() {
        val messages = mutableSetOf<String?>()
        val login = LoginViewModel({}, {}, {})
        login.attemptLogin("lapsed@example.com", "client", "com.example.appbundle") { messages += it.exceptionOrNull()?.message }
        login.attemptLogin("client@example.com", "wrong", "com.example.appbundle") { messages += it.exceptionOrNull()?.message }
        await { messages.size == 2 }
        assertEquals(setOf("403", "401"), messages)
    }

    @Test
    fun programsListAndSearch() {
        signIn("client@example.com", "client")
        val programs = ProgramsViewModel {}
        programs.fetchPrograms { fail() }
        programs.search("deadlift")
        await { programs.listItems.value != null && programs.results.value != null }
        assertEquals(setOf("Strength Base", "Mobility"), programs.listItems.value!!.map { it.name }.toSet())
        assertEquals(listOf("Strength B" to 2), programs.results.value!!.map { it.matching_workout_name to it.matching_workout_number })
    }

    @Test
    fun aFailedLoadSucceedsWhenRetried() {
        signIn("client@example.com", "client")
        val programs = ProgramsViewModel {}
        ReplacementServer.stop()
        var failed = false
        programs.fetchPrograms { failed = it.isFailure }
        await { failed }
        ReplacementServer.start(URL(url).port)
        programs.fetchPrograms { fail() }
        await { programs.listItems.value?.size == 2 }
    }

    @Test
    fun scheduleShowsAMovedEventAtItsNewTime() {
        signIn("client@example.com", "client")
        val schedule = ScheduleViewModel({ _, _ -> }, {}, {}, {}, {})
        schedule.displayLoadingError = { fail() }
        schedule.setCurrentDate(Date())
        await { schedule.dayItems.value?.size == 3 }
        val evening = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.time
        val workout = schedule.dayItems.value!!.first { it.title == "Strength A" }
        schedule.move(workout, evening) { fail() }
        await { schedule.dayItems.value!!.any { it.id == workout.id && it.date == evening.serverDateTime() } }
    }

    /** Signs in as the login screen does: token, profile, then the trainer. */
    private fun signIn(email: String, password: String) {
        val login = LoginViewModel({}, {}, {})
        var done = false
        login.attemptLogin(email, password, "com.example.appbundle") { token ->
            JWTToken(App.appContext).token = token.getOrThrow()?.token
            login.getUserProfile { user ->
                UserPreferences().currentUser = user.getOrThrow()
                login.getTrainers { UserPreferences().selectedTrainer = it.getOrThrow()?.first(); done = true }
            }
        }
        await { done }
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }
}
