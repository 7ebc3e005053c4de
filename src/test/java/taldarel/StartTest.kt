package taldarel

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubs.server.ReplacementServer
import taldarel.coordinators.AuthenticationCoordinator
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

class LoginHost : AppCompatActivity() {
    var completed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        AuthenticationCoordinator.loginComplete = { completed = true }
        AuthenticationCoordinator.start(this)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun startServer() {
        System.setProperty("ptd.api.url", ReplacementServer.start())
    }

    @After
    fun stopServer() {
        ReplacementServer.stop()
    }

    private fun openLogin(): LoginHost = Robolectric.buildActivity(LoginHost::class.java).setup().get().also { idle() }

    @Test
    fun logInStoresTheSessionAndTheProfileOrShowsWhyNot() {
        val activity = openLogin()
        logIn(activity, "lapsed@example.com", "client")
        await { "No Active Subscription" in screen(activity) }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logIn(activity, "client@example.com", "wrong")
        await { "Login Failed" in screen(activity) }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logIn(activity, "client@example.com", "client")
        await { activity.completed }
        assertEquals(101, JWTToken(App.appContext).userId)
        assertEquals("Cora", UserPreferences().currentUser?.first_name)
        assertEquals("Tara", UserPreferences().selectedTrainer?.first_name)
    }

    @Test
    fun aClientWithTwoTrainersPicksOne() {
        val activity = openLogin()
        logIn(activity, "two@example.com", "client")
        await { "Theo Quill" in screen(activity) }
        tapRow(activity, "Theo Quill")
        await { activity.completed }
        assertEquals("Theo", UserPreferences().selectedTrainer?.first_name)
    }

    private fun tapRow(activity: Activity, text: String) {
        val list = ShadowDialog.getShownDialogs().last().findViewById<RecyclerView>(R.id.trainers_list_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.user_name).text == text }.performClick()
        idle()
    }
}
