/*
 * Robolectric tests cover results tracking: the list, a result's detail with its table, chart and
 * options, and its add and edit forms, against the replacement backend. start() launches the app
 * on the Tracking tab, taps the Result Tracking row and waits for three rows, so every test begins
 * on that list. The detail's table is built from three levels of nested RecyclerViews, days, then
 * rows, then cells, and cell() walks them by adapter position. Form elements are read from each
 * fragment's private formBuilder field by reflection. Failures are forced by stopping
 * ReplacementServer and restarting it on the port of TestBackend's URL.
 */
package taldarel.application.tracking.resultsTracking

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import java.net.URL
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.model.FormMultiLineEditTextElement
import com.thejuki.kformmaster.model.FormNumberEditTextElement
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.ReplacementServer
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.coordinators.TrackingCoordinator
import taldarel.networking.NetworkProvider
import taldarel.openTab
import taldarel.shared.helpers.serverDate
import taldarel.store.UserPreferences

/** Results tracking from the Tracking tab's menu, against the replacement backend's seed (Body weight, Waist, Run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class ResultsTrackingTest {
    /**
     * Only supportActionBar, the fragment manager and the window are used, so AppCompatActivity is
     * enough.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        TestBackend.start()
        activity = openTab(R.id.navigation_tracking)
        val menu = list(R.id.tracking_menu_items_list)!!
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { text(it, R.id.menuItemTitle) == "Result Tracking" }.performClick()
        // The three rows are the seed's three results.
        await { list(R.id.results_tracking_list_view)?.childCount == 3 }
    }

    @After
    fun stop() = TestBackend.stop()

    /**
     * By default the whole window is searched. A dialog's own lists need its root passed in, as
     * chooseRightAxis does.
     */
    private fun list(id: Int, root: View = activity.window.decorView): RecyclerView? = root.findViewById(id)

    /**
     * Both !!s throw: one when the list is absent, the other when the position isn't laid out.
     */
    private fun RecyclerView?.at(position: Int): View = this!!.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The date is offset by days from now and formatted as serverDate; for example, -7 gives the
     * date a week ago.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time.serverDate()

    /** Opens the result at a row of the list and waits for its table. */
    private fun open(row: Int) {
        list(R.id.results_tracking_list_view).at(row).performClick()
        await { list(R.id.result_tracking_list)?.findViewHolderForAdapterPosition(0) != null }
    }

    private fun days() = list(R.id.result_tracking_list)!!

    /** A cell of the table: day (newest first), row (0 = column names), column (0 = set number). */
    private fun cell(day: Int, row: Int, column: Int): View =
        list(R.id.result_tracking_row_list, list(R.id.result_tracking_section_list, days().at(day)).at(row)).at(column)

    private fun label(day: Int, row: Int, column: Int) = text(cell(day, row, column), R.id.result_tracking_data_label)

    private fun dialog(tag: String): Fragment {
        await { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    private fun form(fragment: Fragment) =
        fragment.javaClass.getDeclaredField("formBuilder").apply { isAccessible = true }.get(fragment) as FormBuildHelper

    private fun toolbar(fragment: Fragment) = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)

    /**
     * The navigation button is taken to be the toolbar's first ImageButton child.
     */
    private fun Toolbar.back() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

    private fun save(fragment: Fragment) = toolbar(fragment).menu.performIdentifierAction(R.id.action_save, 0)

    @Test
    fun theListShowsEachResultWithItsLatestRecordDate() {
        val rows = list(R.id.results_tracking_list_view)
        assertEquals("Results Tracking", activity.supportActionBar?.title)
        assertEquals(listOf("Body weight", "Waist", "Run"), (0..2).map { text(rows.at(it), R.id.workout_item_title) })
        // Waist has no record, so its date text is empty.
        assertEquals(listOf(day(-7), "", day(-3)), (0..2).map { text(rows.at(it), R.id.workout_item_exercises) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingOverlay).visibility)
    }

    @Test
    fun aResultShowsItsDaysNewestFirstAndASetsNotes() {
        open(0)
        assertEquals("Body weight", activity.supportActionBar?.title)
        val tabs = activity.findViewById<TabLayout>(R.id.resultsTabs)
        assertEquals(listOf("Results", "Chart"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Of the two days, the one a week ago comes before the one two weeks ago.
        assertEquals(listOf(day(-7), day(-14)), (0..1).map { text(days().at(it), R.id.result_tracking_section_title) })
        assertEquals(listOf("Sets", "Weight"), (0..1).map { label(0, 0, it) })
        // Row 0 holds the column names. Row 1 is the first set, with its number in column 0.
        assertEquals(listOf("1", "71.8"), (0..1).map { label(0, 1, it) })

        // Tapping a set's number opens an alert holding that set's notes.
        cell(0, 1, 0).performClick()
        val notes = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Notes" to "After holiday", notes.title to notes.message)
    }

    @Test
    fun theChartFollowsItsOptionsAndDropsTheRightAxisSetToNone() {
        open(2)
        val chart = activity.findViewById<LineChart>(R.id.result_tracking_chart)
        await { chart.data != null }
        // Each data set's label is the column name followed by its unit in brackets.
        assertEquals(listOf("Distance (km)"), chart.data.dataSets.map { it.label })
        assertEquals(listOf(5.0f, 6.5f), chart.data.dataSets[0].entries.map { it.y })

        // Choosing row 1 stores 1 as the right-axis preference and adds Laps as a second data set
        // on the right axis.
        chooseRightAxis(1)
        assertEquals(1, UserPreferences().resultsRightAxis)
        await { chart.data.dataSets.size == 2 }
        assertEquals("Laps (laps)", chart.data.dataSets[1].label)
        assertEquals(YAxis.AxisDependency.RIGHT, chart.data.dataSets[1].axisDependency)

        // Row 5 stores -1, and the chart goes back to one data set.
        chooseRightAxis(5)
        await { chart.data.dataSets.size == 1 }
        assertEquals(-1, UserPreferences().resultsRightAxis)
    }

    private fun chooseRightAxis(row: Int) {
        // The settings item is delivered through onMenuItemSelected with a RoboMenuItem, so no
        // menu has to be shown.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_settings))
        val options = dialog("resultOptions")
        list(R.id.rightAxisOptions, options.requireView()).at(row).performClick()
        // The options dialog is left through its toolbar's back button.
        toolbar(options).back()
    }

    @Test
    fun addingAResultGivesEachColumnTheFieldOfItsTypeAndTheTableShowsIt() {
        open(2)
        activity.findViewById<View>(R.id.result_tracking_add_btn).performClick()
        val add = dialog("addResult")
        val elements = form(add).elements
        // One element per column, with a date first and notes last; each class name has Form and
        // Element stripped.
        assertEquals(listOf("PickerDate", "NumberEditText", "NumberEditText", "SingleLineEditText", "SingleLineEditText", "PickerDate", "MultiLineEditText"),
            elements.map { it.javaClass.simpleName.removePrefix("Form").removeSuffix("Element") })
        val (distance, laps) = elements.subList(1, 3).map { it as FormNumberEditTextElement }
        // Distance accepts 7.0, while laps is set to numbers only.
        assertEquals(listOf(false, true), listOf(distance.numbersOnly, laps.numbersOnly))
        // Only the second single-line column opens a picker on click.
        assertEquals(listOf(false, true), elements.subList(3, 5).map { it.onClick != null })

        elements[4].onClick!!.invoke()
        val duration = ShadowAlertDialog.getLatestAlertDialog()
        // Setting the hour, minute and second pickers to 1, 2 and 3 and confirming gives 1h 2m 3s.
        listOf(R.id.hour to 1, R.id.minute to 2, R.id.second to 3).forEach { (id, value) -> duration.findViewById<NumberPicker>(id).value = value }
        duration.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { elements[4].value == "1h 2m 3s" }
        distance.value = "7.0"
        laps.value = "18"
        save(add)
        // While the table rebuilds its rows may be absent, so runCatching turns that into null
        // until today's day is on top.
        await { !add.isAdded && runCatching { text(days().at(0), R.id.result_tracking_section_title) }.getOrNull() == day(0) }
        // Columns 1 to 4 show distance, laps, a dash for the empty column, and the duration.
        assertEquals(listOf("7.0", "18", "-", "1h 2m 3s"), (1..4).map { label(0, 1, it) })
    }

    @Test
    fun aColumnWithALowIdIsSavedAsAResultBesideTheNotes() {
        open(0)
        // a column whose id is 1, as a database's first ids are
        TrackingCoordinator.selectedResult = TrackingCoordinator.selectedResult.let { it.copy(recordsets = it.recordsets.map { column -> column.copy(id = "1") }) }
        activity.findViewById<View>(R.id.result_tracking_add_btn).performClick()
        val add = dialog("addResult")
        (form(add).elements[1] as FormNumberEditTextElement).value = "70.4"
        (form(add).elements.last() as FormMultiLineEditTextElement).value = "Morning"
        save(add)
        await { !add.isAdded }
        val ids = UserPreferences().identifiers!!
        val saved = NetworkProvider.ptdApi().getResultsTrackingItem(ids.trainer, ids.client, 1).execute().body()!!.latest_record!!
        // The saved record is keyed by the column id "1".
        assertEquals(listOf("1" to "70.4"), saved.records.map { it.recordset_id to it.record })
        assertEquals("Morning", saved.note)
    }

    @Test
    fun aFailedLoadOfAResultEndsItsLoading() {
        // The server is stopped before the tap, so the detail's load fails.
        ReplacementServer.stop()
        list(R.id.results_tracking_list_view).at(0).performClick()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The failure leaves the detail's loading state at GONE.
        assertEquals(View.GONE, TrackingCoordinator.resultTrackingDetailViewModel.loading.value)
        // one that fails only once the result is left is ignored
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        ReplacementServer.start(URL(TestBackend.url).port)
        activity.onBackPressed()
        await { list(R.id.results_tracking_list_view)?.findViewHolderForAdapterPosition(0) != null }
        TestBackend.failingLate {
            list(R.id.results_tracking_list_view).at(0).performClick()
            // Idling runs the click's queued work before the screen is left.
            shadowOf(Looper.getMainLooper()).idle()
            activity.onBackPressed()
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun editingAResultSavesItAndDeletingTakesItOutOfTheTable() {
        open(0)
        cell(0, 1, 1).performClick()
        val edit = dialog("editResult")
        // The weight field is the element whose tag is 6.
        val weight = form(edit).elements.first { it.tag == 6 } as FormNumberEditTextElement
        assertEquals("71.8", weight.value)
        weight.value = "71.0"
        save(edit)
        // runCatching covers the moments while the table is rebuilt after the save.
        await { runCatching { label(0, 1, 1) }.getOrNull() == "71.0" }

        cell(0, 1, 1).performClick()
        // The last element's view is clicked, and the confirmation's positive button then deletes
        // the set.
        form(dialog("editResult")).elements.last().editView.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { days().adapter!!.itemCount == 1 }
        // The deleted set was the only one on the newer day, so only the older day is left.
        assertEquals(day(-14), text(days().at(0), R.id.result_tracking_section_title))
    }

    @Test
    fun closedResultFormsOutliveTheirFailedSaveAndDelete() {
        open(0)
        // each form is closed while its request waits on a silent port, which then fails it
        fun failing(tag: String, send: (Fragment) -> Unit) = (dialog(tag) as DialogFragment).let { TestBackend.closedWhileFailing(it) { send(it) } }
        activity.findViewById<View>(R.id.result_tracking_add_btn).performClick()
        // A value is set before saving, so the add form has something to send.
        failing("addResult") { (form(it).elements[1] as FormNumberEditTextElement).value = "70.4"; save(it) }
        cell(0, 1, 1).performClick()
        failing("editResult") { save(it) }
        cell(0, 1, 1).performClick()
        failing("editResult") {
            form(it).elements.last().editView.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
    }
}
