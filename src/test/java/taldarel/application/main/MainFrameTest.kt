/*
 * Drives the main screen under Robolectric against TestBackend, which each test starts before and
 * stops after. Most tests sign in through the login screen with signedIn and then act on the
 * MainActivity that follows. They select bottom-bar tabs, change the client a trainer is viewing,
 * open the settings dialog and fire scheduled alarms. UserPreferences and JWTToken hold the shared
 * state: tests write them directly to steer the activity and read them back to check that logout
 * cleared the session. Every assertion waits first, with await or idle, for the asynchronous work
 * it checks.
 */
package taldarel.application.main

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import taldarel.App
import taldarel.application.authentication.AuthenticationActivity
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.follow
import taldarel.idle
import taldarel.launch
import taldarel.logIn
import taldarel.recreate
import taldarel.model.Trainer
import taldarel.networking.NetworkProvider
import taldarel.screen
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The main frame from the app's start: tabs, a trainer's tabs, refresh on resume, settings, reminders, logout. */
@RunWith(RobolectricTestRunner::class)
class MainFrameTest {
    /**
     * Each test gets its own backend run, and stopServer ends it so the next test can start
     * another.
     */
    @Before
    fun startServer() = TestBackend.serve()

    @After
    fun stopServer() = TestBackend.stop()

    /**
     * Logs in from the launch screen and returns the MainActivity reached afterwards. The cast
     * gives section access to supportFragmentManager.
     */
    private fun signedIn(email: String, password: String): AppCompatActivity {
        val login = launch()
        logIn(login, email, password)
        return follow(login, MainActivity::class.java) as AppCompatActivity
    }

    /**
     * Gives the simple class name of the fragment now in mainContainer. The !! fails the test at
     * once if the container is empty.
     */
    private fun section(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!.javaClass.simpleName

    @Test
    fun theTabsOpenTheirSectionsAndTheBarHidesWhileTheKeyboardIsOpen() {
        val activity = signedIn("client@example.com", "client")
        val bar = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Each pair maps a bottom-bar item to the fragment it must show. Home comes last, so the
        // loop ends back on the dashboard.
        for ((tab, fragment) in listOf(R.id.navigation_schedule to "ScheduleFragment", R.id.navigation_programs to "ProgramsFragment",
                R.id.navigation_coaching to "CoachingMenuFragment", R.id.navigation_tracking to "TrackingMenuFragment", R.id.navigation_home to "DashboardFragment")) {
            bar.selectedItemId = tab
            // Lets the fragment transaction started by the selection run before the check.
            idle()
            assertEquals(fragment, section(activity))
        }

        // the keyboard takes the lower part of the window: the root grows past the visible frame
        val root = activity.window.decorView
        // With a starting height H, the root becomes 2H tall, larger than its frame, and the
        // activity's layout listener is expected to hide the bar.
        root.layout(0, 0, root.width, root.height * 2)
        // The explicit global-layout dispatch makes the activity's listener run before the
        // visibility check.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, bar.visibility)
        // root.height is now 2H, so halving it restores H. That means the keyboard has closed and
        // the bar must show again.
        root.layout(0, 0, root.width, root.height / 2)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun aTrainersTabsWaitForAClientAndFollowItsAccess() {
        val login = launch()
        logIn(login, "trainer@example.com", "trainer")
        // The welcome dialog must be showing before the first child of its toolbar can be tapped
        // to open the client list.
        await { screen(login).any { it.startsWith("Welcome") } }
        ShadowDialog.getShownDialogs().last().findViewById<Toolbar>(R.id.toolbar).getChildAt(0).performClick()
        await { "Ben Ortiz" in screen(login) }
        // Only rows already laid out as children can be searched, so the named client is looked
        // for among the list's current children.
        val list = ShadowDialog.getShownDialogs().last().findViewById<RecyclerView>(R.id.clients_list_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.user_name).text == "Ben Ortiz" }.performClick()
        val activity = follow(login, MainActivity::class.java) as AppCompatActivity
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        // Reads the enabled state of menu items 1 through 4; item 0 is left out of every check.
        fun enabled() = (1..4).map { tabs.getItem(it).isEnabled }
        // With the first client chosen, the first two of those items are on and the last two are
        // off.
        assertEquals(listOf(true, true, false, false), enabled())

        val prefs = UserPreferences()
        // Clearing the viewed client must disable all four items once idle has let the activity
        // react to the preference change.
        prefs.trainerViewingAsClient = null
        idle()
        assertEquals(listOf(false, false, false, false), enabled())
        // Choosing another client from the API's client list turns all four items on, so the
        // enabled set follows whichever client is chosen.
        prefs.trainerViewingAsClient = NetworkProvider.ptdApi().getClients().execute().body()!!.first { it.first_name == "Cora" }
        idle()
        assertEquals(listOf(true, true, true, true), enabled())
    }

    @Test
    fun onResumeAClientWithoutATrainerIsToldSo() {
        // Storing the token directly skips the login screen, so MainActivity starts with this
        // account already signed in.
        JWTToken(App.appContext).token = NetworkProvider.ptdApi().login("solo@example.com", "client", "com.example.appbundle").execute().body()!!.token
        // A selected trainer is stored for an account the test name describes as having none, and
        // onResume must reject it.
        UserPreferences().selectedTrainer = Trainer(1, "Tara", "Lind", null)
        val activity = launch(MainActivity::class.java)
        await { "No access" in screen(activity) }
        // Besides showing the no-access text, the resume refreshes the stored current user from
        // the backend.
        assertEquals("Eli", UserPreferences().currentUser?.first_name)
    }

    @Test
    fun settingsChangeTheProfileImageAndTheRemindersWhichPostTheirNotification() {
        val activity = signedIn("client@example.com", "client")
        // The shadow AlarmManager exposes the scheduled alarms, and signing in alone is expected
        // to schedule reminders.
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        await { alarms.scheduledAlarms.isNotEmpty() }
        activity.findViewById<View>(R.id.dashboard_settings_btn).performClick()
        idle()
        val settings = ShadowDialog.getShownDialogs().last()

        // profile image from the library
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        settings.findViewById<View>(R.id.edit_profile).performClick()
        // Item 1 of the chooser is the library option, and the next started activity must be a
        // GET_CONTENT for images.
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(1) }
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals(listOf("image/*"), pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        val image = Uri.parse("content://media/picked.jpg")
        // The content resolver must serve bytes for the picked Uri, or the upload has nothing to
        // read.
        shadowOf(activity.contentResolver).registerInputStream(image, "jpeg bytes".byteInputStream())
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        // The upload is done when the stored profile image becomes an http URL.
        await { UserPreferences().currentUser?.profile_image?.startsWith("http") == true }

        // reminders off, on, then an hour ahead
        val switch = settings.findViewById<Switch>(R.id.schedule_switch)
        // The first click turns reminders off and must clear every alarm; the second click turns
        // them back on.
        switch.performClick()
        await { alarms.scheduledAlarms.isEmpty() }
        switch.performClick()
        await { alarms.scheduledAlarms.isNotEmpty() }
        // Trigger times are sorted so the later comparison doesn't depend on the order of the
        // alarms.
        val atTime = alarms.scheduledAlarms.map { it.triggerAtTime }.sorted()
        settings.findViewById<View>(R.id.alert_container).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 4, 4)
        await { alarms.scheduledAlarms.map { it.triggerAtTime }.sorted() == atTime.map { it - 3600_000 } }

        // Sending the earliest alarm's PendingIntent by hand must post exactly one notification.
        alarms.scheduledAlarms.minByOrNull { it.triggerAtTime }!!.operation!!.send()
        idle()
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Reminder", shadowOf(notification).contentTitle)
        // The notification's tap intent must target InitialActivity.
        assertEquals(taldarel.InitialActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun logOutFromSettingsOrWhenThePreferencesLoseTheTrainer() {
        var activity: Activity = signedIn("client@example.com", "client")
        activity.findViewById<View>(R.id.dashboard_settings_btn).performClick()
        idle()
        // The settings dialog opened before recreation is still among the shown dialogs, so logout
        // is tapped on it after the activity is rebuilt.
        activity = recreate(activity)
        ShadowDialog.getShownDialogs().last().findViewById<View>(R.id.log_out_btn).performClick()
        activity = follow(activity, AuthenticationActivity::class.java)
        // Logging out must clear the stored token.
        assertNull(JWTToken(App.appContext).token)

        logIn(activity, "client@example.com", "client")
        activity = follow(activity, MainActivity::class.java)
        UserPreferences().selectedTrainer = null
        // The value read is unused. Reading it after the trainer is cleared is expected to end the
        // session, returning to authentication with no token.
        UserPreferences().identifiers
        follow(activity, AuthenticationActivity::class.java)
        assertNull(JWTToken(App.appContext).token)
    }
}
