package taldarel.application.dashboard

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.HostActivity
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.dashboard.trainerProfile.TrainerProfileFragment
import taldarel.model.ScheduleEvent
import taldarel.networking.NetworkProvider
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/**
 * The dashboard's parts in the build so far (DashboardFragment and DashboardCoordinator wait for the messenger):
 * today's rows as the dashboard's binding fills them from the view model, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView
    private lateinit var viewModel: DashboardViewModel
    private val adapter get() = list.adapter as DashboardAdapter

    @Before
    fun start() = TestBackend.start()

    @After
    fun stop() = TestBackend.stop()

    private fun open(email: String = "client@example.com") {
        val api = NetworkProvider.ptdApi()
        JWTToken(App.appContext).token = api.login(email, "client", "test").execute().body()!!.token
        UserPreferences().selectedTrainer = api.getTrainers().execute().body()!!.first()
        viewModel = DashboardViewModel({}, {}, {}, { _, _ -> }, {}, {}, {}, {}, {})
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = DashboardAdapter(activity) }
        activity.findViewById<ViewGroup>(R.id.mainContainer).addView(list)
        viewModel.events.observe(activity) { adapter.updateEvents(it) }
        viewModel.canMoveEvents.observe(activity) { adapter.updateCanMove(it) }
        viewModel.fetchItems { }
        await { list.childCount > 0 }
    }

    private fun row(title: String) =
        list.getChildAt((0 until list.childCount).indexOfFirst { list.getChildAt(it).findViewById<TextView>(R.id.schedule_item_title).text == title })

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

    @Test
    fun checkInsByButtonOrSwipeMoveTheCountAndShowTheSavingRow() {
        open()
        adapter.didToggleCheckin = { viewModel.checkin(it) }
        row("Drink 2L of water").findViewById<View>(R.id.checkin_btn).performClick()
        await { viewModel.progress.value == "1 of 3 completed" && viewModel.events.value!!.none { it.saving } }
        swipe(row("Drink 2L of water"), toLeft = false)
        await { viewModel.progress.value == "0 of 3 completed" && viewModel.events.value!!.none { it.saving } }
        ReplacementServer.stop()
        row("Food diary").findViewById<View>(R.id.checkin_btn).performClick()
        await { row("Food diary").findViewById<View>(R.id.progressCheckin).visibility == View.VISIBLE }
    }

    @Test
    fun aSwipeLeftOffersTheMoveOnlyWhereEventsMayMove() {
        val offered = mutableListOf<ScheduleEvent>()
        open()
        adapter.didSelectMoveEvent = { offered += it }
        swipe(row("Drink 2L of water"), toLeft = true)
        assertEquals(listOf("Drink 2L of water"), offered.map { it.title })
        open("two@example.com")
        adapter.didSelectMoveEvent = { offered += it }
        swipe(row("Easy run"), toLeft = true)
        assertEquals(1, offered.size)
    }

    @Test
    fun theTrainerProfileShowsNameAndBio() {
        open()
        TrainerProfileFragment(viewModel.trainerBio.value!!).show(activity.supportFragmentManager, "trainerProfile")
        settle()
        val profile = activity.supportFragmentManager.findFragmentByTag("trainerProfile")!!.requireView()
        assertEquals(listOf("Tara Lind", "Strength coach for ten years. Ask me anything about your program."),
            listOf(R.id.trainer_profile_name, R.id.trainer_profile_bio).map { profile.findViewById<TextView>(it).text.toString().trim() })
    }
}
