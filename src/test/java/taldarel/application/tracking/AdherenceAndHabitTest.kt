/*
 * Robolectric tests of the adherence chart and a habit's detail screen, reached from the Tracking
 * menu through helpers inherited from TrackingScreens. One test marks an adherence day and saves
 * it. It then checks that another day of the same week comes from data already loaded while a new
 * week is fetched, and that failed saves and fetches offer a retry. The other tests check in on a
 * habit's event, read its totals and percentages, and open a second habit. They also check empty
 * stats and the check-in sheet after a rotation. Single requests are made to fail by stopping the
 * server and starting it again on its original port.
 */
package taldarel.application.tracking

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import java.net.URL
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.TestBackend
import taldarel.application.tracking.adherenceChart.AdherenceChartFragment
import taldarel.shared.helpers.serverDate

/** The adherence chart and a habit's detail from the Tracking menu. */
@RunWith(RobolectricTestRunner::class)
class AdherenceAndHabitTest : TrackingScreens() {
    @Test
    fun adherenceDayIsMarkedSavedAndItsWeekReused() {
        open("Meal Adherence")
        await { list(R.id.adherenceChartList).childCount > 0 && view<View>(R.id.loadingOverlay).visibility == View.GONE }
        // Marks the first row missed, then saves. The save is done once the fragment's loading
        // value is GONE.
        row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).performClick()
        view<View>(R.id.adherence_chart_save).performClick()
        await { (shown() as AdherenceChartFragment).viewModel.loading.value == View.GONE }

        activity.onBackPressed()
        idle()
        // Reopening the chart must still show the first row as missed.
        tap("Meal Adherence")
        await { row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).isSelected }

        // Another day of the loaded week comes from the week already fetched, with the server gone
        ReplacementServer.stop()
        val today = Calendar.getInstance()
        // Picks Monday, or Tuesday when today is Monday, so the picked day is never today. Setting
        // DAY_OF_WEEK keeps it within the Calendar's current week.
        val otherDay = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_WEEK, if (today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) Calendar.TUESDAY else Calendar.MONDAY)
        }
        pickDate(otherDay)
        assertEquals(otherDay.time.serverDate(), view<TextView>(R.id.adherenceChartDate).text)
        assertEquals(view<TextView>(R.id.adherenceChartCalendar).currentTextColor, view<TextView>(R.id.adherenceChartDate).currentTextColor)
        // The other day carries no mark, so its rows are that day's and not today's.
        assertFalse(row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).isSelected)
        // The latest dialog is still the picker, so the day change raised no error dialog with the
        // server stopped.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() is DatePickerDialog)
        // a failed save ends the loading overlay and offers a retry
        view<View>(R.id.adherence_chart_save).performClick()
        // The save fails, so a dialog other than the picker shows.
        await { ShadowAlertDialog.getLatestAlertDialog().let { it !is DatePickerDialog && it.isShowing } }
        assertEquals(View.GONE, view<View>(R.id.loadingOverlay).visibility)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // a day of another week is fetched: its failure offers a retry
        val nextWeek = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 7) }
        pickDate(nextWeek)
        await { ShadowAlertDialog.getLatestAlertDialog() !is DatePickerDialog }
        assertEquals(View.GONE, view<View>(R.id.loadingOverlay).visibility)
        // The server is started again on the port of TestBackend.url before the retry.
        ReplacementServer.start(URL(TestBackend.url).port)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { view<View>(R.id.loadingOverlay).visibility == View.GONE }
        // After the retry the header shows the next week's day.
        assertEquals(nextWeek.time.serverDate(), view<TextView>(R.id.adherenceChartDate).text)
        // a save that fails only once the chart is left is ignored
        TestBackend.failingLate {
            view<View>(R.id.adherence_chart_save).performClick()
            activity.onBackPressed()
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun habitDetailChecksInShowsStatsAndASecondHabitShowsItsOwnEvents() {
        open("Habits")
        await { list(R.id.habits_list_view).childCount == 2 }
        row(list(R.id.habits_list_view), 0).performClick()
        // The first habit has three events, and the last one is today's.
        await { list(R.id.habit_schedule_list_view).childCount == 3 }
        assertEquals("Drink 2L of water", activity.supportActionBar!!.title)
        val tabs = view<TabLayout>(R.id.habitTabs)
        assertEquals(listOf("Schedule", "Stats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // Today's event is the last one and not checked in yet
        val today = row(list(R.id.habit_schedule_list_view), 2)
        assertEquals(View.VISIBLE, today.findViewById<View>(R.id.habit_cell_checkin).visibility)
        today.performClick()
        idle()
        // Tapping today's event opens the dialog-tagged sheet. Its first option is tapped with the
        // server stopped, so the check-in fails and shows an error.
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        ReplacementServer.stop()
        row(sheet.requireView().findViewById(R.id.list), 0).findViewById<View>(R.id.text).performClick()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ReplacementServer.start(URL(TestBackend.url).port)
        // The positive button retries now that the server is back, and today's row then shows the
        // yes check-in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { row(list(R.id.habit_schedule_list_view), 2).findViewById<View>(R.id.habit_cell_checkin_yes).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.savingOverlay).visibility)

        // Page 1 of the pager is the Stats page.
        view<ViewPager>(R.id.habitViewPager).currentItem = 1
        idle()
        // There are 2 yes, 1 no and 0 missed out of 3 events. The yes share is 200/3, which is
        // 66.67 when formatted with %.2f in the default locale.
        assertEquals(listOf("2", "1", "0"), listOf(R.id.habit_yes_total, R.id.habit_no_total, R.id.habit_missed_total).map { view<TextView>(it).text.toString() })
        assertEquals(String.format("%.2f", 200f / 3), view<TextView>(R.id.habit_yes_percent).text)

        activity.onBackPressed()
        await { list(R.id.habits_list_view).childCount == 2 }
        row(list(R.id.habits_list_view), 1).performClick()
        // The second habit shows its own two events, not the first habit's.
        await { list(R.id.habit_schedule_list_view).childCount == 2 }
        assertEquals("Walk 10k steps", activity.supportActionBar!!.title)

        // a check-in that fails only once the habit is left is ignored
        TestBackend.failingLate {
            row(list(R.id.habit_schedule_list_view), 1).performClick()
            idle()
            val checkIn = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
            row(checkIn.requireView().findViewById(R.id.list), 0).findViewById<View>(R.id.text).performClick()
            activity.onBackPressed()
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun statsWithoutEventsShowZeroPercentAndTheCheckInSheetOutlivesARotation() {
        open("Habits")
        await { list(R.id.habits_list_view).childCount == 2 }
        // The server is stopped before the habit opens, so its events cannot load and the stats
        // have nothing to count.
        ReplacementServer.stop()
        row(list(R.id.habits_list_view), 0).performClick()
        idle()
        view<ViewPager>(R.id.habitViewPager).currentItem = 1
        idle()
        // Each of the three percentages must read 0.00 when there are no events.
        assertEquals(List(3) { String.format("%.2f", 0f) }, listOf(R.id.habit_yes_percent, R.id.habit_no_percent, R.id.habit_missed_percent).map { view<TextView>(it).text })
        ReplacementServer.start(URL(TestBackend.url).port)

        activity.onBackPressed()
        await { list(R.id.habits_list_view).childCount == 2 }
        row(list(R.id.habits_list_view), 0).performClick()
        await { list(R.id.habit_schedule_list_view).childCount == 3 }
        row(list(R.id.habit_schedule_list_view), 2).performClick()
        idle()
        // The activity is recreated while today's check-in sheet is open. The sheet fragment must
        // come back under its tag with its three options.
        activity = taldarel.recreate(activity)
        val sheet = (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("Yes", "No", "Cancel"), texts(sheet, R.id.text))
    }

    /**
     * Opens the chart's calendar and sets the date on the DatePickerDialog without pressing a
     * button, then idles so the chart can react.
     */
    private fun pickDate(day: Calendar) {
        view<View>(R.id.adherenceChartCalendar).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        idle()
    }
}
