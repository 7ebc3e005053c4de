/*
 * Checks the Coaching tab's menu and its search against the in-process replacement backend, each
 * test signed in afresh by TestBackend.start and ended by TestBackend.stop. Rows are read with the
 * shared list, items, pick and tap helpers, so each row count passed to list is also a wait for
 * the adapter to reach that count. The first test narrows the stored user's access and re-enters
 * the tab to see the menu rebuilt. The second types into the search view and checks which screen a
 * hit starts.
 */
package taldarel.application.coaching

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taldarel.TestBackend
import taldarel.openTab
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.UserPreferences

/** The Coaching tab's menu (a data-bound layout) and its search, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class CoachingMenuTest {
    @Before
    fun signIn() = TestBackend.start()

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun menuShowsTheCategoriesTheAccessFlagsAllow() {
        val host = openTab(R.id.navigation_coaching)
        assertEquals(listOf("Videos", "PDFs", "Spreadsheets", "Text Documents"), items(host.list(R.id.coaching_menu_items_list, 4)))
        assertEquals("Coaching", host.supportActionBar!!.title)

        val client = UserPreferences().currentUser!!
        // Only the PDF and text-document flags are turned off and the rest of the access object is
        // copied as is, so the rebuilt menu should drop from four categories to two.
        val access = client.has!!.copy(coaching = client.has!!.coaching!!.copy(has_pdfs = false, has_texts = false))
        UserPreferences().currentUser = client.copy(has = access)
        host.findViewById<View>(R.id.action_search).performClick() // the tab is left with the search open
        val tabs = host.findViewById<BottomNavigationView>(R.id.nav_view)
        // Going to Home and back makes the tab build its menu again from the changed user, and it
        // must also leave the search that was left open.
        tabs.selectedItemId = R.id.navigation_home
        tabs.selectedItemId = R.id.navigation_coaching
        val menu = host.list(R.id.coaching_menu_items_list, 2)
        assertEquals(listOf("Videos", "Spreadsheets"), items(menu))
        pick(menu, "Spreadsheets")
        assertEquals("Spreadsheets", host.supportActionBar!!.title)
    }

    @Test
    fun searchFindsItemsOfEveryCategoryAndOpensAHit() {
        val host = openTab(R.id.navigation_coaching)
        host.findViewById<View>(R.id.action_search).performClick()
        host.list(R.id.coaching_search_list, 4) // opened, the search lists every item until a query narrows it
        host.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).apply { requestFocus() }.setText("S")
        // The query "S" should narrow the four items to three, and their order is checked as well
        // as their titles.
        val hits = host.list(R.id.coaching_search_list, 3)
        assertEquals(listOf("Squat technique", "Nutrition basics", "Sleep tips"), items(hits))
        tap(hits, 0)
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
