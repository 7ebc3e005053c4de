/*
 * Drives the app from its launcher under Robolectric against the replacement server, using the
 * launch, logIn, screen, follow and recreate helpers, and checks what each login path shows on
 * screen, in dialogs and in what it stores. TestBackend serves before every test and stops after
 * it.
 */
package taldarel

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.TestBackend.await
import taldarel.application.authentication.AuthenticationActivity
import taldarel.application.main.MainActivity
import taldarel.networking.PushReceiver
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** From the launcher: routing, login, the choice of trainer, push. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun startServer() = TestBackend.serve()

    @After
    fun stopServer() = TestBackend.stop()

    @Test
    fun theLauncherOpensTheMainFrameOnlyForAStoredSession() {
        // Before TestBackend.start() stores a session the launcher ends on the login screen; after
        // it, on the main frame.
        assertTrue(launch() is AuthenticationActivity)
        TestBackend.start()
        assertTrue(launch() is MainActivity)
    }

    @Test
    fun logInStoresTheSessionAndTheProfileOrShowsWhyNot() {
        val activity = launch()
        logIn(activity, "lapsed@example.com", "client")
        await { "No Active Subscription" in screen(activity) }
        // Each failed login leaves a dialog; dismissing it and running the main looper for a
        // second clears it, so the next screen check sees only the new one.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logIn(activity, "client@example.com", "wrong")
        await { "Login Failed" in screen(activity) }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logIn(activity, "client@example.com", "client")
        follow(activity, MainActivity::class.java)
        // The stored token and profile must match the account that logged in last.
        assertEquals(101, JWTToken(App.appContext).userId)
        assertEquals("Cora", UserPreferences().currentUser?.first_name)
        assertEquals("Tara", UserPreferences().selectedTrainer?.first_name)
    }

    @Test
    fun aClientWithTwoTrainersPicksOne() {
        val activity = launch()
        logIn(activity, "two@example.com", "client")
        await { "Theo Quill" in screen(activity) }
        // The picker must be back on the recreated activity before a row is tapped on it.
        val rotated = recreate(activity)
        await { "Theo Quill" in screen(rotated) }
        // Taps the row whose name reads Theo Quill among the list's laid-out children.
        val list = ShadowDialog.getShownDialogs().last().findViewById<RecyclerView>(R.id.trainers_list_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.user_name).text == "Theo Quill" }.performClick()
        follow(rotated, MainActivity::class.java)
        assertEquals("Theo", UserPreferences().selectedTrainer?.first_name)
    }

    @Test
    fun aTrainerClosingTheIntroWithBackChoosesAClient() {
        val activity = launch()
        logIn(activity, "trainer@example.com", "trainer")
        await { screen(activity).any { it.startsWith("Welcome") } }
        // Back on the welcome dialog must lead on to the client list.
        ShadowDialog.getShownDialogs().last().onBackPressed()
        await { "Ben Ortiz" in screen(activity) }
    }

    @Test
    fun aFailedProfileOrTrainerListShowsAnErrorAndAClientWithoutTrainersGetsIn() {
        val activity = launch()
        // the server goes once the login's (then the profile's) reply waits on the main looper, its call done
        val calls = TestBackend.calls
        // Round 1 stops the server once the login call is done, so the next request fails; round 2
        // waits for the login call, idles the looper so its reply sends the next request, waits
        // for that one too, and only then stops the server.
        for (replies in 1..2) {
            logIn(activity, "client@example.com", "client")
            repeat(replies) {
                if (it > 0) shadowOf(Looper.getMainLooper()).idle()
                while (calls.runningCallsCount() > 0) Thread.sleep(10)
            }
            ReplacementServer.stop()
            await { "Unable to Load" in screen(activity) }
            // The loading view must be hidden again once the error shows.
            assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.loading).visibility)
            ShadowDialog.getLatestDialog().dismiss()
            // Same port, so the address the app uses still reaches the server in the next round.
            ReplacementServer.start(URL(TestBackend.url).port)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // A client without trainers goes straight to the main frame.
        logIn(activity, "solo@example.com", "client")
        follow(activity, MainActivity::class.java)
    }

    @Test
    fun aLoginThatFailsAfterARotationLeavesTheOldScreenAlone() {
        val activity = launch()
        ReplacementServer.stop()
        // The port is held by a socket that answers nothing, so the login is still pending when
        // the activity is recreated and ends only after the socket closes.
        java.net.ServerSocket(URL(TestBackend.url).port).use {
            logIn(activity, "client@example.com", "client")
            recreate(activity)
        }
        TestBackend.settle()
    }

    @Test
    fun afterLoginTheDeviceRegistersForPushAndAPushPostsItsNotification() {
        logIn(launch(), "client@example.com", "client")
        // the registration runs in the background after the main frame opens
        await { App.appContext.getSharedPreferences("pushy", 0).getString("token", null) != null }

        // Sends the push as an explicit broadcast to PushReceiver with title and text extras.
        App.appContext.sendBroadcast(Intent(App.appContext, PushReceiver::class.java).putExtra("title", "Tara Lind").putExtra("text", "New message"))
        idle()
        // single() fails unless exactly one notification was posted; its tap must open
        // MainActivity.
        val notification = shadowOf(App.appContext.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New message", shadowOf(notification).contentText)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
