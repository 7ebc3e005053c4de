package taldarel

import android.os.Looper
import androidx.fragment.app.DialogFragment
import java.net.ServerSocket
import java.net.URL
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer
import taldarel.networking.NetworkProvider
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The replacement backend in-process, signed in as the seed's client. */
object TestBackend {
    private var port = 0
    var url = ""

    /** Starts afresh from the seed, on one port for the whole run: view models keep their service. */
    fun start() {
        serve()
        val api = NetworkProvider.ptdApi()
        JWTToken(App.appContext).token = api.login("client@example.com", "client", "test").execute().body()!!.token
        UserPreferences().selectedTrainer = api.getTrainers().execute().body()!!.first()
    }

    /** The same, signed in as nobody. */
    fun serve() {
        url = ReplacementServer.start(port)
        port = URL(url).port
        System.setProperty("ptd.api.url", url)
        System.setProperty("ptd.nutritionix.url", url + "v2/")
    }

    /** Ends a test: its windows go, then the server. */
    fun stop() {
        removeWindows()
        ReplacementServer.stop()
        System.clearProperty("ptd.api.url")
        System.clearProperty("ptd.nutritionix.url")
    }

    /** The app's calls to the backend, as its HTTP client dispatches them. */
    val calls get() = (NetworkProvider::class.java.getDeclaredField("authClient").apply { isAccessible = true }.get(null) as OkHttpClient).dispatcher

    /** Runs the main looper, where replies arrive, until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    /**
     * Runs the steps while the server is gone and its port is held by a socket that never answers, then lets the calls
     * made in them fail, as a request fails only after its screen was left, and starts the server again.
     */
    fun failingLate(steps: () -> Unit) {
        ReplacementServer.stop()
        ServerSocket(port).use { steps() }
        settle()
        ReplacementServer.start(port)
    }

    /** Sends from the dialog and closes it at once, its request failing only then (see failingLate). */
    fun closedWhileFailing(dialog: DialogFragment, send: () -> Unit) = failingLate {
        val fragments = dialog.parentFragmentManager
        send()
        dialog.dismiss()
        fragments.executePendingTransactions()
    }

    /** Runs the main looper until no call to the backend is on its way, its reply handled. */
    fun settle() {
        await { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
