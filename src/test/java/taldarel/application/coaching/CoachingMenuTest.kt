package taldarel.application.coaching

import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldarel.HostActivity
import taldarel.TestBackend
import taldarel.application.coaching.menu.CoachingMenuFragment
import taldarel.coordinators.CoachingCoordinator
import taldarel.networking.NetworkProvider
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.UserPreferences

/** The Coaching tab's menu (a data-bound layout) and its search, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class CoachingMenuTest {
    private lateinit var host: HostActivity

    @Before
    fun signIn() {
        TestBackend.start()
        UserPreferences().currentUser = NetworkProvider.ptdApi().getUserProfile().execute().body()
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun menuShowsTheCategoriesTheAccessFlagsAllow() {
        CoachingCoordinator.start(host)
        assertEquals(listOf("Videos", "PDFs", "Spreadsheets", "Text Documents"), items(host.list(R.id.coaching_menu_items_list, 4)))
        assertEquals("Coaching", host.supportActionBar!!.title)

        val client = UserPreferences().currentUser!!
        val access = client.has!!.copy(coaching = client.has!!.coaching!!.copy(has_pdfs = false, has_texts = false))
        UserPreferences().currentUser = client.copy(has = access)
        CoachingCoordinator.start(host)
        val menu = host.list(R.id.coaching_menu_items_list, 2)
        assertEquals(listOf("Videos", "Spreadsheets"), items(menu))
        tap(menu, 1)
        assertEquals("Spreadsheets", host.supportActionBar!!.title)
    }

    @Test
    fun searchFindsItemsOfEveryCategoryAndOpensAHit() {
        CoachingCoordinator.start(host)
        idle()
        (host.supportFragmentManager.findFragmentById(R.id.mainContainer) as CoachingMenuFragment).onQueryTextChange("S")
        val hits = host.list(R.id.coaching_search_list, 3)
        assertEquals(listOf("Squat technique", "Nutrition basics", "Sleep tips"), items(hits))
        tap(hits, 0)
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
