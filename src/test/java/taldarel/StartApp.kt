// The README's start command: starts the launcher activity of the manifest under Robolectric against the replacement server and prints what each screen shows.
package taldarel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.application.main.MainActivity

/**
 * Run as `mvn -B -q test -Dtest=StartApp [-Dlogin=EMAIL:PASSWORD]`: the launcher opens and its screen is printed;
 * with a login, the login screen is filled in and sent, and every screen that follows is printed too.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        if (System.getProperty("ptd.api.url") == null) System.setProperty("ptd.api.url", ReplacementServer.start())
        var activity = launch()
        println("== ${activity.javaClass.simpleName}: " + screen(activity).joinToString(" | "))
        val login = System.getProperty("login") ?: return
        logIn(activity, login.substringBefore(":"), login.substringAfter(":"))
        activity = follow(activity)
        println("== ${activity.javaClass.simpleName}: " + screen(activity).joinToString(" | "))
    }
}

/** Starts the manifest's launcher activity and the activities it starts in turn; returns the one left open. */
fun launch(to: Class<out Activity>? = null): Activity {
    val app = RuntimeEnvironment.getApplication()
    return follow(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), to)
}

/** Follows the activities started from here on (replies of the backend included): up to one of the given type, else until none is started for 2 s. */
fun follow(from: Activity, to: Class<out Activity>? = null): Activity {
    var activity = from
    var quietSince = System.currentTimeMillis()
    while (if (to == null) System.currentTimeMillis() - quietSince < 2000 else !to.isInstance(activity)) {
        idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next != null) {
            activity = start(next)
            quietSince = System.currentTimeMillis()
        }
        assertTrue("no ${to?.simpleName} started", System.currentTimeMillis() - quietSince < 10_000)
    }
    return activity
}

/** The activities started in this test, as Robolectric drives them. */
private val started = mutableListOf<ActivityController<out Activity>>()

private fun start(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
}

/**
 * Takes the windows of the activities started in this test off the screen, as a test ends: a layout pass that one of
 * them still has pending would otherwise run while Robolectric sets up the next test, before its application exists.
 */
fun removeWindows() {
    started.map { it.get() }.filter { it.window.decorView.isAttachedToWindow }.forEach { it.windowManager.removeViewImmediate(it.window.decorView) }
    started.clear()
}

/** From the launcher with the session that TestBackend.start() stores: the main frame on one tab of its bottom bar. */
fun openTab(tab: Int): MainActivity {
    val activity = launch(MainActivity::class.java) as MainActivity
    activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = tab
    idle()
    return activity
}

/** Types the credentials into the login screen and taps its button. */
fun logIn(activity: Activity, email: String, password: String) {
    activity.findViewById<EditText>(R.id.username).setText(email)
    activity.findViewById<EditText>(R.id.password).setText(password)
    activity.findViewById<View>(R.id.login).performClick()
}

/** The texts the user sees: the activity's views, then each dialog on top of it (empty fields show their hint). */
fun screen(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = if (view.transformationMethod is PasswordTransformationMethod) "*".repeat(view.length()) else view.text
            text.ifEmpty { view.hint?.let { "[$it]" } ?: "" }.toString().takeIf { it.isNotBlank() }?.let { texts += it }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { walk(it.window!!.decorView) }
    return texts
}

/** Runs the main looper, where the backend's replies arrive, for a moment. */
fun idle() {
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The activity as the system rebuilds it after a configuration change, a rotation say: its fragments come back from its saved state. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> recreate(activity: T): T {
    val shadow = shadowOf(activity)
    val controller = shadow.javaClass.getDeclaredField("controller").apply { isAccessible = true }.get(shadow)
    return (controller as ActivityController<T>).recreate().get().also { idle() }
}
