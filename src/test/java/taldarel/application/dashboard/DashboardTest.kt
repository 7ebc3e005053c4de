package taldarel.application.dashboard

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.net.URL
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.HostActivity
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.dashboard.trainerProfile.TrainerProfileFragment
import taldarel.application.forms.detail.FormFragment
import taldarel.application.messages.channels.MessengerChannelsFragment
import taldarel.application.settings.clientSelect.ClientSelectDashboardFragment
import taldarel.application.settings.menu.SettingsMenuFragment
import taldarel.coordinators.AssessmentsCoordinator
import taldarel.coordinators.DashboardCoordinator
import taldarel.model.ScheduleEventLogbookType
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val api get() = NetworkProvider.ptdApi()
    private val prefs get() = UserPreferences()
    private lateinit var activity: AppCompatActivity
    private val dashboard get() = DashboardCoordinator.dashboard!!
    private val broadcasts = mutableListOf<Intent>()

    @Before
    fun start() = TestBackend.start()

    @After
    fun stop() = TestBackend.stop()

    /** Signs in (the seed's client unless given), then opens the Home tab as MainActivity's tab bar does. */
    private fun open(email: String = "client@example.com", password: String = "client", client: Int? = null) {
        if (email != "client@example.com") JWTToken(App.appContext).token = api.login(email, password, "test").execute().body()!!.token
        prefs.currentUser = api.getUserProfile().execute().body()
        prefs.selectedTrainer = api.getTrainers().execute().body()!!.first()
        client?.let { id -> prefs.trainerViewingAsClient = api.getClients().execute().body()!!.first { it.client_id == id } }
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val receiver = object : BroadcastReceiver() { override fun onReceive(c: Context, i: Intent) { broadcasts += i } }
        listOf("didSelectWorkout", "didSelectTracking", "didLogout").forEach {
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter(it))
        }
        AssessmentsCoordinator.start(activity)
        DashboardCoordinator.start(activity)
        await { dashboard.view != null && dashboard.viewModel.loading.value == View.GONE }
    }

    private val schedule get() = dashboard.requireView().findViewById<RecyclerView>(R.id.dashboardSchedule)
    private fun rows() = (0 until schedule.childCount).map { text(schedule.getChildAt(it), R.id.schedule_item_title) }
    private fun row(title: String) = schedule.getChildAt(rows().indexOf(title))
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = dashboard.requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun tapText(dialog: DialogFragment, label: String) {
        fun find(view: View): View? = if (view is TextView && view.text == label) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.dialog!!.window!!.decorView)!!.performClick()
        settle()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Drags the row sideways by nearly half its width and lets go. */
    private fun swipe(row: View, toLeft: Boolean) {
        val y = row.height / 2f
        val from = row.width / 2f
        val to = if (toLeft) from - row.width * 0.45f else from + row.width * 0.45f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
        settle()
    }

    private fun options() = activity.supportFragmentManager.findFragmentByTag("options") as DialogFragment?

    @Test
    fun todayProgressWidgetsAndHeader() {
        open()
        assertEquals(listOf("Strength A", "Drink 2L of water", "Food diary"), rows())
        val root = dashboard.requireView()
        assertEquals("0 of 3 completed", text(root, R.id.progress))
        val widgets = root.findViewById<RecyclerView>(R.id.dashboardWidgets)
        assertEquals(listOf("Workouts", "Habits"), (0 until widgets.childCount).map { text(widgets.getChildAt(it), R.id.widget_title) })
        assertEquals("Cora Ames", text(root, R.id.dashboard_username))
        assertEquals("Tara Lind", text(root, R.id.trainer_name))
        assertTrue(!shown(R.id.trainer_viewing_bar))
        await { shown(R.id.msg_badge) }
        assertEquals("2", text(root, R.id.msg_badge))
    }

    @Test
    fun aFailedLoadIsRetriedFromItsDialog() {
        open()
        ReplacementServer.stop()
        dashboard.userUpdated()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ReplacementServer.start(URL(TestBackend.url).port)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { rows().size == 3 && !shown(R.id.loadingOverlay) }
    }

    @Test
    fun eventsOpenWhatTheyLinkTo() {
        val ids = prefs.identifiers!!
        listOf(4, 5, 6).forEach { api.scheduleMoveClientEvent(ids.trainer, ids.client, it, Date().serverDateTime()).execute() }
        open()
        row("Strength A").performClick()
        await { broadcasts.isNotEmpty() }
        assertEquals("Strength A", (broadcasts.removeAt(0).getSerializableExtra("workoutData") as Workout).title)
        row("Food diary").performClick()
        settle()
        assertEquals(ScheduleEventLogbookType.FoodDiary, broadcasts.removeAt(0).getSerializableExtra("trackingTypeData"))
        row("Squat technique").performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row("Fitness check").performClick()
        await { activity.supportFragmentManager.findFragmentByTag("assessment") != null }
        row("Health questionnaire").performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is FormFragment }
    }

    @Test
    fun checkInsMoveTheCountAndStay() {
        open()
        row("Drink 2L of water").findViewById<View>(R.id.checkin_btn).performClick()
        awaitProgress("1 of 3 completed")
        swipe(row("Strength A"), toLeft = false)
        awaitProgress("2 of 3 completed")
        swipe(row("Drink 2L of water"), toLeft = false)
        awaitProgress("1 of 3 completed")
        open()
        assertEquals("1 of 3 completed", text(dashboard.requireView(), R.id.progress))

        ReplacementServer.stop()
        row("Food diary").findViewById<View>(R.id.checkin_btn).performClick()
        await { row("Food diary").findViewById<View>(R.id.progressCheckin).visibility == View.VISIBLE }
    }

    private fun awaitProgress(text: String) =
        await { text(dashboard.requireView(), R.id.progress) == text && dashboard.viewModel.events.value!!.none { it.saving } }

    @Test
    fun aSwipeLeftMovesOrDeletesWhereEventsMayMove() {
        open()
        swipe(row("Drink 2L of water"), toLeft = true)
        assertEquals(listOf("Move", "Delete", "Cancel"), texts(options()!!.requireView()))
        tapText(options()!!, "Move")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2031, 0, 15); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        settle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        settle()
        await { rows() == listOf("Strength A", "Food diary") }
        swipe(row("Food diary"), toLeft = true)
        tapText(options()!!, "Delete")
        await { rows() == listOf("Strength A") }
        val ids = prefs.identifiers!!
        assertEquals(listOf("Drink 2L of water"), api.getScheduleLite(ids.trainer, ids.client).execute().body()!!.events!!
            .filter { it.date.startsWith("Wed Jan 15 2031") }.map { it.title })

        open("two@example.com", "client")
        swipe(row("Easy run"), toLeft = true)
        assertNull(options())
    }

    @Test
    fun theTrainerCardOpensTheProfile() {
        open()
        dashboard.requireView().findViewById<View>(R.id.trainer_profile_card).performClick()
        settle()
        val profile = activity.supportFragmentManager.findFragmentByTag("trainerProfile") as TrainerProfileFragment
        assertEquals(listOf("Tara Lind", "Strength coach for ten years. Ask me anything about your program."),
            listOf(R.id.trainer_profile_name, R.id.trainer_profile_bio).map { text(profile.requireView(), it).trim() })
    }

    @Test
    fun theHeaderOpensSettingsMessengerAndTheClientChoice() {
        open("trainer@example.com", "trainer", client = 101)
        assertTrue(shown(R.id.trainer_viewing_bar))
        assertEquals("Cora Ames", text(dashboard.requireView(), R.id.current_client_name))
        dashboard.requireView().findViewById<View>(R.id.dashboard_settings_btn).performClick()
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("settingsMenu") is SettingsMenuFragment)
        dashboard.requireView().findViewById<View>(R.id.dashboard_trainer_messenger_btn).performClick()
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is MessengerChannelsFragment)
        assertTrue(DashboardCoordinator.messengerChannelsViewModel.viewAsTrainer)
        dashboard.requireView().findViewById<View>(R.id.current_client_name).performClick()
        settle()
        val clients = activity.supportFragmentManager.fragments.filterIsInstance<ClientSelectDashboardFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.clients_list_view)
        await { clients.childCount == 3 }
        clients.getChildAt((0 until clients.childCount).indexOfFirst { text(clients.getChildAt(it), R.id.user_name) == "Dana Moss" }).performClick()
        await { rows() == listOf("Easy run") }
        assertEquals("Dana Moss", text(dashboard.requireView(), R.id.current_client_name))
    }

    @Test
    fun aClientTheTrainerNoLongerHasLogsOut() {
        open("trainer@example.com", "trainer", client = 101)
        prefs.trainerViewingAsClient = prefs.trainerViewingAsClient!!.copy(client_id = 999)
        dashboard.userUpdated()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("didLogout", broadcasts.single().action)
        assertNull(JWTToken(App.appContext).token)
    }
}
