/*
 * Checks the Home tab from the app's start against the replacement server: today's schedule rows,
 * the progress count, widgets, header, check-ins, swipes that move or delete, trainer views and
 * the logout of a client the trainer no longer has. Each test signs in through signIn, opens the
 * tab with open, and then waits until every load the overlay showed has been answered, which it
 * tracks with a counter fed by an observer on the dashboard view model's loading value. Server
 * failures are made by stopping ReplacementServer and restarting it on the same port before the
 * retry. Rows and texts are always read again from the live dashboard view, since reloads rebind
 * the list.
 */
package taldarel.application.dashboard

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import java.net.URL
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.authentication.AuthenticationActivity
import taldarel.application.dashboard.trainerProfile.TrainerProfileFragment
import taldarel.application.forms.detail.FormFragment
import taldarel.application.main.MainActivity
import taldarel.application.messages.channels.MessengerChannelsFragment
import taldarel.application.settings.clientSelect.ClientSelectDashboardFragment
import taldarel.application.settings.menu.SettingsMenuFragment
import taldarel.application.tracking.foodDiary.list.FoodDiaryFragment
import taldarel.application.workout.WorkoutActivity
import taldarel.coordinators.DashboardCoordinator
import taldarel.follow
import taldarel.idle
import taldarel.networking.NetworkProvider
import taldarel.openTab
import taldarel.screen
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The Home tab from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Getters, so that every use reads the current provider, preferences and dashboard; the
     * dashboard lookup throws if no dashboard has been created yet.
     */
    private val api get() = NetworkProvider.ptdApi()
    private val prefs get() = UserPreferences()
    private lateinit var activity: MainActivity
    private val dashboard get() = DashboardCoordinator.dashboard!!

    /**
     * Loads shown by the overlay and not yet answered. The launch loads the dashboard two or three times (the fragment, MainActivity's
     * resume, the tab), and an answer that arrives after a check-in puts back the rows from before it: so the tests wait for all of them.
     */
    private var loads = 0
    /**
     * Adds one when the overlay shows and removes one for any other value, so showing twice and
     * hiding twice brings the counter back to zero.
     */
    private val overlay = Observer<Int> { loads += if (it == View.VISIBLE) 1 else -1 }

    @Before
    fun start() {
        TestBackend.start()
        // observeForever delivers the current value at once if one is set, so the counter is reset
        // after registering to drop that delivery.
        DashboardCoordinator.dashboardViewModel.loading.observeForever(overlay)
        loads = 0
    }

    @After
    fun stop() {
        // The coordinator's view model outlives the test, so the observer is removed before the
        // backend stops.
        DashboardCoordinator.dashboardViewModel.loading.removeObserver(overlay)
        TestBackend.stop()
    }

    /** The session a login leaves: the seed's client unless given; a trainer views the given client. */
    private fun signIn(email: String? = null, password: String = "client", client: Int? = null) {
        // Logs in only when an email is given; otherwise the token from TestBackend.start stays.
        email?.let { JWTToken(App.appContext).token = api.login(it, password, "test").execute().body()!!.token }
        prefs.currentUser = api.getUserProfile().execute().body()
        prefs.selectedTrainer = api.getTrainers().execute().body()!!.first()
        // The trainer views the client with that id among their clients, and first throws if the
        // trainer has no such client.
        client?.let { id -> prefs.trainerViewingAsClient = api.getClients().execute().body()!!.first { it.client_id == id } }
    }

    /** From the app's start to the Home tab, once every load has been answered. */
    private fun open(email: String? = null, password: String = "client", client: Int? = null) {
        signIn(email, password, client)
        activity = openTab(R.id.navigation_home)
        // A zero counter means every launch load, including late ones that would put back old
        // rows, has been answered.
        await { dashboard.view != null && loads == 0 }
    }

    private val schedule get() = dashboard.requireView().findViewById<RecyclerView>(R.id.dashboardSchedule)
    private fun rows() = (0 until schedule.childCount).map { text(schedule.getChildAt(it), R.id.schedule_item_title) }
    /**
     * Only rows currently attached are found, by their title.
     */
    private fun row(title: String) = schedule.getChildAt(rows().indexOf(title))
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun text(id: Int) = text(dashboard.requireView(), id)
    private fun tap(id: Int) {
        dashboard.requireView().findViewById<View>(id).performClick()
        idle()
    }
    private fun shown(id: Int) = dashboard.requireView().findViewById<View>(id).visibility == View.VISIBLE
    private fun fragment(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Drags the row sideways by nearly half its width and lets go. */
    private fun swipe(row: View, toLeft: Boolean) {
        val y = row.height / 2f
        val from = row.width / 2f
        // For a row 1000 pixels wide, a left swipe runs from 500 to 50 with a move at 275; a right
        // swipe runs from 500 to 950.
        val to = if (toLeft) from - row.width * 0.45f else from + row.width * 0.45f
        val t = SystemClock.uptimeMillis()
        // All the events share one timestamp, and one move halfway comes before the last move and
        // the release.
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
        idle()
    }

    /** Taps an entry of the move/delete sheet. */
    private fun option(label: String) {
        // The move/delete sheet is the dialog tagged "options", and its entries are matched by
        // their label.
        val list = (fragment("options") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { text(it, R.id.text) == label }.performClick()
        idle()
    }

    @Test
    fun todayProgressWidgetsAndHeader() {
        open()
        // The seed gives today three events, none of them completed.
        assertEquals(listOf("Strength A", "Drink 2L of water", "Food diary"), rows())
        assertEquals("0 of 3 completed", text(R.id.progress))
        val widgets = dashboard.requireView().findViewById<RecyclerView>(R.id.dashboardWidgets)
        assertEquals(listOf("Workouts", "Habits"), (0 until widgets.childCount).map { text(widgets.getChildAt(it), R.id.widget_title) })
        assertEquals(listOf("Cora Ames", "Tara Lind"), listOf(text(R.id.dashboard_username), text(R.id.trainer_name)))
        assertTrue(!shown(R.id.trainer_viewing_bar))
        // The message badge is filled after the dashboard itself, so the test waits for it before
        // checking the count of two.
        await { shown(R.id.msg_badge) }
        assertEquals("2", text(R.id.msg_badge))
    }

    @Test
    fun aFailedLoadIsRetriedFromItsDialog() {
        open()
        ReplacementServer.stop()
        // Selecting Home again reloads the dashboard, and that load fails while the server is
        // stopped.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        await { ShadowDialog.getLatestDialog()?.isShowing == true && !shown(R.id.loadingOverlay) }
        ReplacementServer.start(URL(TestBackend.url).port)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The retried load must bring back the three rows and hide the overlay.
        await { rows().size == 3 && !shown(R.id.loadingOverlay) }
        // a load that fails only once the tab is left is ignored
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Leaving, returning and leaving again starts a load that hangs on the silent socket while
        // the tab is gone.
        TestBackend.failingLate {
            tabs.selectedItemId = R.id.navigation_tracking
            tabs.selectedItemId = R.id.navigation_home
            tabs.selectedItemId = R.id.navigation_tracking
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun aWorkoutOpensInTheWorkoutScreen() {
        open()
        row("Strength A").performClick()
        val workout = follow(activity, WorkoutActivity::class.java)
        await { "Back squat" in screen(workout) }
    }

    @Test
    fun coachingItemsAssessmentsFormsAndTrackingOpenWhereTheyLink() {
        val ids = prefs.identifiers!!
        // Moves the seed's events 4, 5 and 6 to now, so that today's list has the coaching item,
        // assessment and form this test taps.
        listOf(4, 5, 6).forEach { api.scheduleMoveClientEvent(ids.trainer, ids.client, it, Date().serverDateTime()).execute() }
        open()
        row("Squat technique").performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row("Fitness check").performClick()
        await { fragment("assessment") != null }
        row("Health questionnaire").performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is FormFragment }
        activity.onBackPressed()
        idle()
        row("Food diary").performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is FoodDiaryFragment }
        // Opening the food diary from a row also switches the bottom navigation to Tracking.
        assertEquals(R.id.navigation_tracking, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }

    @Test
    fun checkInsMoveTheCountAndStay() {
        open()
        // The check-in button completes the habit; a right swipe completes the workout; a second
        // right swipe on the habit undoes it, which leaves one of three.
        row("Drink 2L of water").findViewById<View>(R.id.checkin_btn).performClick()
        awaitProgress("1 of 3 completed")
        swipe(row("Strength A"), toLeft = false)
        awaitProgress("2 of 3 completed")
        swipe(row("Drink 2L of water"), toLeft = false)
        awaitProgress("1 of 3 completed")
        // Opening again reloads from the server, so the count shows that the check-ins were
        // stored.
        open()
        assertEquals("1 of 3 completed", text(R.id.progress))

        ReplacementServer.stop()
        row("Food diary").findViewById<View>(R.id.checkin_btn).performClick()
        // The row is marked as saving as soon as the button is pressed, before the request fails.
        assertTrue(dashboard.viewModel.events.value!!.single { it.title == "Food diary" }.saving)
        // the failed check-in puts the row back as it was
        awaitProgress("1 of 3 completed")
        // Once the failure is answered, the row's check-in spinner is hidden again.
        assertEquals(View.INVISIBLE, row("Food diary").findViewById<View>(R.id.progressCheckin).visibility)
    }

    private fun awaitProgress(text: String) =
        await { text(R.id.progress) == text && dashboard.viewModel.events.value!!.none { it.saving } }

    @Test
    fun aSwipeLeftMovesOrDeletesWhereEventsMayMove() {
        open()
        swipe(row("Drink 2L of water"), toLeft = true)
        option("Move")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2031, 0, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        // Stopped between the date and the time, so the move request sent after the time dialog
        // fails with an error dialog.
        ReplacementServer.stop()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        await { ShadowDialog.getLatestDialog() !is TimePickerDialog && !shown(R.id.loadingOverlay) }
        ReplacementServer.start(URL(TestBackend.url).port)
        // Retrying after the restart moves the event off today, which leaves two rows.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { rows() == listOf("Strength A", "Food diary") }
        swipe(row("Food diary"), toLeft = true)
        option("Delete")
        await { rows() == listOf("Strength A") }
        val ids = prefs.identifiers!!
        // Asks the server directly that the moved event now sits on the picked day.
        assertEquals(listOf("Drink 2L of water"), api.getScheduleLite(ids.trainer, ids.client).execute().body()!!.events!!
            .filter { it.date.startsWith("Wed Jan 15 2031") }.map { it.title })

        // The second client's event cannot be moved or deleted, so a left swipe opens no sheet.
        open("two@example.com")
        swipe(row("Easy run"), toLeft = true)
        assertNull(fragment("options"))
    }

    @Test
    fun theTrainerCardOpensTheProfile() {
        open()
        tap(R.id.trainer_profile_card)
        val profile = (fragment("trainerProfile") as TrainerProfileFragment).requireView()
        assertEquals(listOf("Tara Lind", "Strength coach for ten years. Ask me anything about your program."),
            listOf(R.id.trainer_profile_name, R.id.trainer_profile_bio).map { text(profile, it).trim() })
        // The profile dialog and its bio are restored by their tag after recreation.
        activity = taldarel.recreate(activity)
        assertEquals("Strength coach for ten years. Ask me anything about your program.",
            text((fragment("trainerProfile") as TrainerProfileFragment).requireView(), R.id.trainer_profile_bio).trim())
    }

    @Test
    fun theHeaderOpensSettingsTheClientChoiceAndTheMessenger() {
        open("trainer@example.com", "trainer", client = 101)
        assertTrue(shown(R.id.trainer_viewing_bar))
        assertEquals("Cora Ames", text(R.id.current_client_name))
        tap(R.id.dashboard_trainer_settings_btn)
        assertTrue(fragment("settingsMenu") is SettingsMenuFragment)
        // With the server stopped, the client chooser's load fails; the test waits for its loading
        // value to turn to GONE and closes it.
        ReplacementServer.stop()
        tap(R.id.current_client_name)
        val failed = activity.supportFragmentManager.fragments.filterIsInstance<ClientSelectDashboardFragment>().single()
        await { failed.viewModel.loading.value == View.GONE }
        failed.dismiss()
        ReplacementServer.start(URL(TestBackend.url).port)
        tap(R.id.current_client_name)
        val clients = activity.supportFragmentManager.fragments.filterIsInstance<ClientSelectDashboardFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.clients_list_view)
        // Reopened with the server back, the chooser lists the trainer's three clients, and the
        // test picks one by name.
        await { clients.childCount == 3 }
        clients.getChildAt((0 until clients.childCount).indexOfFirst { text(clients.getChildAt(it), R.id.user_name) == "Dana Moss" }).performClick()
        await { rows() == listOf("Easy run") }
        assertEquals("Dana Moss", text(R.id.current_client_name))
        tap(R.id.dashboard_trainer_messenger_btn)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is MessengerChannelsFragment)
        // The messenger opened from the header is set to show the channels as the trainer.
        assertTrue(DashboardCoordinator.messengerChannelsViewModel.viewAsTrainer)
    }

    @Test
    fun aClientTheTrainerNoLongerHasLogsOut() {
        signIn("trainer@example.com", "trainer", client = 101)
        // Client id 999 is not among the trainer's clients, so the dashboard load answers with an
        // alert.
        prefs.trainerViewingAsClient = prefs.trainerViewingAsClient!!.copy(client_id = 999)
        activity = openTab(R.id.navigation_home)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirming the alert logs out: the authentication screen starts and the stored token is
        // cleared.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        follow(activity, AuthenticationActivity::class.java)
        assertNull(JWTToken(App.appContext).token)
    }
}
