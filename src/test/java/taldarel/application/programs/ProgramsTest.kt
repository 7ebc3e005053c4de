/*
 * Robolectric tests that drive the Programs tab against the test backend: the program list,
 * search, a program's detail with its workouts, notes and attachments, starting a workout, and
 * recovery from failed loads. Each test starts the backend and resets RateLimiter in start(),
 * opens the tab through open(), and polls with await until the RecyclerViews show the expected
 * rows before acting on them. rows(), click() and find() read and drive the laid-out views
 * directly, so every check depends only on what is on screen. stop() shuts the backend down after
 * every test.
 */
package taldarel.application.programs

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.ReplacementServer
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.follow
import taldarel.openTab
import taldarel.application.dashboard.DashboardFragment
import taldarel.application.workout.WorkoutActivity
import taldarel.application.programs.list.ProgramsViewModel
import taldarel.model.ProgramListItem
import taldarel.model.Workout
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.LoadingOverlay

@RunWith(RobolectricTestRunner::class)
class ProgramsTest {
    /**
     * Set by open(). Every test except aNewSearchCancelsThePreviousOne calls open() first, because
     * the helpers read all their views from this activity.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        TestBackend.start()
        // Resetting RateLimiter before each test keeps limiter state from one test from carrying
        // into the next.
        RateLimiter.resetAll()
    }

    private fun open() {
        activity = openTab(R.id.navigation_programs)
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun programsListShowsTheClientsPrograms() {
        open()
        // The list fills asynchronously, so the test waits for both rows before comparing them;
        // comparing as sets ignores their order.
        await { rows(R.id.programs_list).size == 2 }
        assertEquals(setOf("Strength Base", "Mobility"), rows(R.id.programs_list).toSet())
        assertEquals("Programs", activity.supportActionBar?.title)

        // Leaving the tab with the search open
        activity.findViewById<View>(R.id.action_search).performClick()
        // The tab is switched through the bottom navigation's selectedItemId. Waiting until
        // mainContainer holds a DashboardFragment shows that the switch completes with the search
        // still expanded.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is DashboardFragment }
    }

    @Test
    fun aSearchHitOpensItsProgram() {
        open()
        await { rows(R.id.programs_list).size == 2 }
        activity.findViewById<View>(R.id.action_search).performClick()
        // The SearchView is found by type through a depth-first walk of the whole decor view.
        val search = find(activity.window.decorView) { it is SearchView } as SearchView
        search.findViewById<View>(androidx.appcompat.R.id.search_src_text).requestFocus()
        // With submit set to false, setQuery only changes the text, so the results below must
        // appear without a submit.
        search.setQuery("deadlift", false)
        // The only hit is the workout Strength B. Tapping it must open its program, Strength Base,
        // as the title check below shows.
        await { rows(R.id.program_results_list) == listOf("Strength B") }
        click(R.id.program_results_list, "Strength B")
        await { rows(R.id.workouts_list).isNotEmpty() }
        assertEquals("Strength Base", activity.supportActionBar?.title)
    }

    @Test
    fun aProgramShowsItsInstructionsWorkoutsAndAttachments() {
        open()
        await { rows(R.id.programs_list).size == 2 }
        click(R.id.programs_list, "Strength Base")
        await { rows(R.id.workouts_list).size == 2 }
        assertEquals(listOf("Strength A", "Strength B"), rows(R.id.workouts_list))
        // Only the first laid-out row's exercise count label is checked.
        assertEquals("4 Exercises", list(R.id.workouts_list).getChildAt(0).findViewById<TextView>(R.id.workout_item_exercises).text)
        assertEquals("Three sessions a week. Rest 90 seconds between sets.", activity.findViewById<TextView>(R.id.program_notes).text)

        activity.findViewById<View>(R.id.action_attachments).performClick()
        await { activity.supportFragmentManager.findFragmentByTag("assessmentAttachments")?.view != null }
        val attachments = activity.supportFragmentManager.findFragmentByTag("assessmentAttachments")!!.requireView()
        attachments.findViewById<RecyclerView>(R.id.assessment_attachments).getChildAt(0).performClick()
        val pdf = shadowOf(activity).nextStartedActivity
        // Action and data are compared as one pair, so a failure reports both values.
        assertEquals(Intent.ACTION_VIEW to TestBackend.url + "files/guide.pdf", pdf.action to pdf.dataString)
        // a program load that fails only once the program is left is ignored
        activity.supportFragmentManager.findFragmentByTag("assessmentAttachments")!!.let { (it as androidx.fragment.app.DialogFragment).dismiss() }
        // With the dialog gone, back returns to the programs list, which is awaited before the
        // late-failure steps.
        activity.onBackPressed()
        await { rows(R.id.programs_list).size == 2 }
        // Inside the block the program is opened and left at once. executePendingTransactions
        // applies the back navigation before the block ends. Nothing is asserted afterwards: the
        // test passes as long as nothing throws.
        TestBackend.failingLate {
            click(R.id.programs_list, "Strength Base")
            activity.onBackPressed()
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun aWorkoutRowStartsTheWorkoutScreen() {
        open()
        await { rows(R.id.programs_list).size == 2 }
        click(R.id.programs_list, "Strength Base")
        await { rows(R.id.workouts_list).size == 2 }
        click(R.id.workouts_list, "Strength B")
        val workout = follow(activity, WorkoutActivity::class.java)
        assertEquals("Strength B", (workout.intent.extras!!.get("workout") as Workout).title)
        assertEquals("Strength B", (workout as AppCompatActivity).supportActionBar?.title)
    }

    @Test
    fun aFailedLoadIsRetriedFromTheErrorDialog() {
        // Stopping the server before the tab opens makes the first programs load fail and raise
        // the error dialog.
        ReplacementServer.stop()
        open()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val overlay = find(activity.window.decorView) { it is LoadingOverlay }!!
        // The loading overlay must be hidden while the error dialog is up.
        await { overlay.visibility == View.GONE }
        TestBackend.start()
        // The server was started again just before, so the positive button's retry loads both
        // programs and the overlay hides again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { overlay.visibility == View.GONE && rows(R.id.programs_list).size == 2 }
        var fetched: Result<Boolean>? = null
        // A fresh ProgramsViewModel, built with an empty lambda, fetches directly. The Result
        // passed to its callback must be a success now that the backend is back.
        ProgramsViewModel {}.fetchPrograms { fetched = it }
        await { fetched?.isSuccess == true }
        // a load that fails only once the tab is left is ignored
        RateLimiter.resetAll()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        TestBackend.failingLate {
            // Tracking, Programs, Tracking in a row: the Programs tab is shown and left at once.
            // executePendingTransactions applies the switches before the block ends.
            tabs.selectedItemId = R.id.navigation_tracking
            tabs.selectedItemId = R.id.navigation_programs
            tabs.selectedItemId = R.id.navigation_tracking
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun aNewSearchCancelsThePreviousOne() {
        // No activity is opened here. The view model is used on its own, and its results LiveData
        // is observed forever.
        val programs = ProgramsViewModel {}
        val seen = mutableListOf<List<ProgramListItem>>()
        programs.results.observeForever { seen += it }
        // Two searches are started back to back. Only the second one's hits may ever reach
        // results.
        programs.search("strength")
        programs.search("deadlift")
        await { seen.isNotEmpty() }
        // After the first emission, 300 ms of real time pass and the main looper is drained. A
        // late emission from the first search would then land in seen before the check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // seen must hold exactly one emission, the deadlift one. Each hit is named by
        // matching_workout_name when it is set, otherwise by name.
        assertEquals(listOf(listOf("Strength B")), seen.map { hits -> hits.map { it.matching_workout_name ?: it.name } })
    }

    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)

    /**
     * The title must be among the laid-out rows. indexOf gives the child position of its first
     * match.
     */
    private fun click(id: Int, title: String) = list(id).getChildAt(rows(id).indexOf(title)).performClick()

    /**
     * Returns empty when the list is absent or not shown. Otherwise it returns the
     * workout_item_title text of each laid-out child, in child order. All three lists read by
     * these tests use that title id.
     */
    private fun rows(id: Int): List<String> {
        val list = list(id) ?: return listOf()
        if (!list.isShown) return listOf()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.workout_item_title).text.toString() }
    }

    /**
     * Searches depth-first, parent before children. It returns the view itself if it matches,
     * otherwise the first match among its children in index order, otherwise null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = view.takeIf(match)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
}
