/*
 * Robolectric tests cover adding, editing, deleting and charting an exercise's results, the
 * form-video upload, and the workout timer bar and sheet. Each test runs against the test backend
 * with the workout already begun in setup. Saved results are checked on the backend through api
 * and records(), and on screen through dialogs found by their fragment tag. form() reads a
 * dialog's private formBuilder by reflection to set or inspect form elements directly, while
 * fields() reads the laid-out EditTexts. Tests that take the server down with offline() start it
 * again on the same port before they end.
 */
package taldarel.application.workout.results

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.model.FormMultiLineEditTextElement
import com.thejuki.kformmaster.model.FormNumberEditTextElement
import com.thejuki.kformmaster.model.FormPickerDateElement
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement
import java.io.File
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import okhttp3.OkHttpClient
import stubs.server.ReplacementServer
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.application.workout.begin
import taldarel.application.workout.openWorkout
import taldarel.application.workout.results.add.WorkoutResultAddFragment
import taldarel.application.workout.video.WorkoutVideoFragment
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ResultRecordColumn
import taldarel.networking.NetworkProvider
import taldarel.shared.ui.VideoRecordFragment
import taldarel.store.UserPreferences

@RunWith(RobolectricTestRunner::class)
class WorkoutResultsTest {
    private val api get() = NetworkProvider.ptdApi()
    private val ids get() = UserPreferences().identifiers!!
    private lateinit var activity: AppCompatActivity
    /**
     * Read from the shared coordinator on every use, so it is the first exercise model of the
     * workout opened in setup.
     */
    private val squat get() = WorkoutCoordinator.workoutViewModel.exerciseModels[0]
    /**
     * Child 1 of the list, after the section header at child 0.
     */
    private val squatRow get() = activity.findViewById<RecyclerView>(R.id.workout_list_view).getChildAt(1)
    /**
     * Counts every stored set over all days, and a null day list counts as 0; for example, days
     * with 2 sets and 1 set give 3.
     */
    private fun records() = api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!
        .records_by_day.orEmpty().sumOf { it.sets.size }

    @Before
    fun start() {
        // The backend has to be up before openWorkout walks the tabs, since the lists load from
        // it.
        TestBackend.start()
        activity = openWorkout().begin()
    }

    @After
    fun stop() = TestBackend.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    /**
     * getDeclaredField only sees fields declared on the fragment's own class, so a formBuilder
     * inherited from a superclass would throw NoSuchFieldException.
     */
    private fun form(fragment: DialogFragment) = fragment.javaClass.getDeclaredField("formBuilder").apply { isAccessible = true }.get(fragment) as FormBuildHelper
    /**
     * For each laid-out form row, its last child is taken when it is an EditText; rows ending in
     * any other view are skipped.
     */
    private fun fields(form: View) = form.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).mapNotNull { (list.getChildAt(it) as ViewGroup).let { row -> row.getChildAt(row.childCount - 1) as? EditText } }
    }
    /**
     * NetworkProvider's authClient is read by reflection with get(null), which requires the field
     * to be static.
     */
    private val client get() = NetworkProvider::class.java.getDeclaredField("authClient").apply { isAccessible = true }.get(null) as OkHttpClient
    /** Stops the server, with the connections that the app keeps open to it. */
    private fun offline() = ReplacementServer.stop().also { client.connectionPool.evictAll() }
    /** Closes a dialog at once, as a user does before a reply on its way arrives. */
    private fun close(tag: String) = dialog(tag).dismiss().also { activity.supportFragmentManager.executePendingTransactions() }
    /**
     * Fires the toolbar's save action as a tap on it would.
     */
    private fun save(form: View) = form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

    @Test
    fun aResultIsAddedFromThePreviewRow() {
        val before = records()
        // The first preview row of the squat opens the dialog tagged "addResult".
        squatRow.findViewById<RecyclerView>(R.id.workout_exercise_preview_list_view).getChildAt(0).performClick()
        idle()
        val form = dialog("addResult").requireView()
        // The first field is skipped, then one field per sorted result column gets "5".
        fields(form).drop(1).take(squat.exercise.exResults!!.columnsSorted.size).forEach { it.setText("5") }
        save(form)
        // The exercise model counts the saved set before the backend is checked below.
        await { squat.setCount == 1 }
        // Exactly one set more is stored than before.
        assertEquals(before + 1, records())
    }

    @Test
    fun aColumnWithALowIdIsSavedAsAResultBesideTheNotes() {
        // a column whose id is 1, as a database's first ids are
        val exercise = squat.exercise.copy().apply {
            // The copy keeps the squat's results but replaces its columns with a single int column
            // whose id is "1".
            exResults = squat.exercise.exResults!!.copy(recordsets = listOf(ResultRecordColumn("1", "Reps", null, null, "int")))
        }
        // Opens the "addResult" dialog for the copied exercise directly through the coordinator,
        // without the list.
        WorkoutCoordinator.workoutViewModel.didSelectListAddResult(WorkoutExerciseViewModel(exercise), null, 0)
        idle()
        val add = dialog("addResult")
        (form(add).elements[1] as FormNumberEditTextElement).value = "8"
        (form(add).elements.last() as FormMultiLineEditTextElement).value = "Easy"
        save(add.requireView())
        // The dialog leaves the fragment manager once the save succeeds.
        await { !add.isAdded }
        val saved = api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!
            .records_by_day.orEmpty().flatMap { it.sets }.first { it.note == "Easy" }
        // The set with note "Easy" holds one record, value "8" under column id "1".
        assertEquals(listOf("1" to "8"), saved.records.map { it.recordset_id to it.record })
    }

    /**
     * h2000dp gives a tall screen, so every form row is laid out.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun aResultColumnsUnitTypePicksItsField() {
        // Each type doubles as its column's name; the columns get ids "10" to "14" in this order.
        val types = listOf("int", "decimal", "string", "time", "date")
        val exercise = squat.exercise.copy().apply {
            exResults = squat.exercise.exResults!!.copy(recordsets = types.mapIndexed { i, type -> ResultRecordColumn("${10 + i}", type, null, null, type) })
        }
        WorkoutCoordinator.workoutViewModel.didSelectListAddResult(WorkoutExerciseViewModel(exercise), null, 0)
        idle()
        // drop(1) skips the date element, and the next five elements are the column fields in
        // column order.
        val fields = form(dialog("addResult")).elements.drop(1).take(types.size)
        // int and decimal give number fields, string and time give single-line fields, and date
        // gives a date picker.
        assertEquals(listOf(FormNumberEditTextElement::class, FormNumberEditTextElement::class, FormSingleLineEditTextElement::class, FormSingleLineEditTextElement::class, FormPickerDateElement::class),
            fields.map { it::class })
        // Only the int field is numbersOnly; the decimal field is not.
        assertEquals(listOf(true, false), fields.take(2).map { (it as FormNumberEditTextElement).numbersOnly })
        // A time is picked as hours, minutes and seconds
        fields[3].editView!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            // Only minutes are set, so hours and seconds stay at 0 and the value reads "0h 2m 0s".
            findViewById<NumberPicker>(R.id.minute).value = 2
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("0h 2m 0s", fields[3].valueAsString)
    }

    @Test
    fun aFailedSaveHidesItsProgressAndAClosedFormOutlivesIt() {
        WorkoutCoordinator.workoutViewModel.didSelectListAddResult(squat, null, 0)
        idle()
        val fragment = dialog("addResult") as WorkoutResultAddFragment
        // The server is stopped before the first save, so that request fails.
        offline()
        save(fragment.requireView())
        // The failure is reported in an alert dialog.
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The saving flag goes back to GONE after the failure.
        assertEquals(View.GONE, fragment.viewModel.saving.value)
        // Closed while its save is on the way, the form outlives the failure
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A second save fails the same way, but the dialog is closed before the failure arrives;
        // the fragment's view model must still reset saving.
        save(fragment.requireView())
        close("addResult")
        await { fragment.viewModel.saving.value == View.GONE }
        // Started again on the port of TestBackend.url, so that URL still reaches the server.
        ReplacementServer.start(URL(TestBackend.url).port)
    }

    @Test
    fun aRequiredFieldBlocksSaving() {
        WorkoutCoordinator.workoutViewModel.didSelectListAddResult(squat, null, 0)
        idle()
        val fragment = dialog("addResult") as WorkoutResultAddFragment
        // The date is required: emptied, the form is not sent
        val before = records()
        // Element 0 is the date; clearing it leaves the required field empty.
        val date = form(fragment).elements[0] as FormPickerDateElement
        date.dateValue = null
        save(fragment.requireView())
        idle()
        // The error is set on the element, saving stays GONE, and the stored set count does not
        // change.
        assertEquals("This field is required.", date.error)
        assertEquals(View.GONE, fragment.viewModel.saving.value)
        assertEquals(before, records())
    }

    /** The squat's past results, from its row's results button: the list of days. */
    private fun openResults(): RecyclerView {
        squatRow.findViewById<View>(R.id.exercise_results_btn).performClick()
        idle()
        val list = dialog("results").requireView().findViewById<RecyclerView>(R.id.workout_results__list)
        // The list fills from a request, so this waits for its first row.
        await { list.childCount > 0 }
        return list
    }

    /** A cell of the results list: by day (newest first), set and column (0: the set and its note). */
    private fun cell(list: RecyclerView, column: Int, day: Int = 0, set: Int = 1): View {
        // The day's row holds a list of sets, and each set row holds a list of cells.
        val row = list.getChildAt(day).findViewById<RecyclerView>(R.id.result_tracking_section_list).getChildAt(set)
        return row.findViewById<RecyclerView>(R.id.result_tracking_row_list).getChildAt(column)
    }

    private fun text(cell: View) = cell.findViewById<TextView>(R.id.result_tracking_data_label).text.toString()

    @Test
    @Config(qualifiers = "h2000dp")
    fun pastResultsByDayAndTheChartWithItsOptions() {
        val list = openResults()
        // The squat has results on three days.
        assertEquals(3, list.adapter!!.itemCount)
        // Column 0 of day 2, set 2 opens an alert with that set's note.
        cell(list, 0, day = 2, set = 2).performClick()
        assertEquals("Felt heavy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        val detail = dialog("results").requireView()
        // Tab 1 shows the chart.
        detail.findViewById<TabLayout>(R.id.resultsTabs).getTabAt(1)!!.select()
        val chart = detail.findViewById<LineChart>(R.id.result_tracking_chart)
        await { chart?.data != null }
        // The first data set's points run 60, 20, 65.
        assertEquals(listOf(60f, 20f, 65f), chart.data.dataSets[0].entries.map { it.y })

        // Options: this program only and reps on the right axis, kept in preferences; list and chart reload on close
        detail.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        idle()
        val options = dialog("resultOptions").requireView()
        // Each click picks the second option of its list, so both preferences become 1.
        options.findViewById<RecyclerView>(R.id.filterOptions).getChildAt(1).performClick()
        options.findViewById<RecyclerView>(R.id.rightAxisOptions).getChildAt(1).performClick()
        assertEquals(1 to 1, UserPreferences().resultsFilter to UserPreferences().resultsRightAxis)
        // The toolbar's navigation icon is its first ImageButton child; clicking it closes the
        // options.
        options.findViewById<Toolbar>(R.id.toolbar).let { bar -> (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton } }.performClick()
        // With the program filter, the results drop to two days, and the right axis adds a second
        // data set.
        await { list.adapter!!.itemCount == 2 && chart.data.dataSets.size == 2 }
        // The 20 point drops out, leaving 60 and 65, and the reps data set holds 8 and 5.
        assertEquals(listOf(listOf(60f, 65f), listOf(8f, 5f)), chart.data.dataSets.map { set -> set.entries.map { it.y } })
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aValueCellEditsOrDeletesItsResult() {
        val list = openResults()
        val before = records()
        // Column 1 of the newest day's set opens the "editResult" form.
        cell(list, 1).performClick()
        idle()
        val edit = dialog("editResult").requireView()
        // Field 1 is the value being edited.
        fields(edit)[1].setText("62.5")
        save(edit)
        // The list reloads after the save and shows the new value in the same cell.
        await { cell(list, 1).let(::text) == "62.5" }

        cell(list, 1).performClick()
        idle()
        // The form's last element is the delete button, and the alert confirms the delete.
        form(dialog("editResult")).elements.last().editView!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One set fewer is stored and the day count goes from 3 to 2, so the deleted set was that
        // day's only one.
        await { records() == before - 1 && list.adapter!!.itemCount == 2 }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun closedResultDialogsOutliveTheirFailedRequests() {
        // The edit form, closed while its save and then its delete are on the way
        val list = openResults()
        // The server is down before any request, so the save, the delete and the results load
        // below all fail.
        offline()
        cell(list, 1).performClick()
        idle()
        save(dialog("editResult").requireView())
        // Closing right after the save means the failure arrives with no dialog shown.
        close("editResult")
        TestBackend.settle()
        cell(list, 1).performClick()
        idle()
        form(dialog("editResult")).elements.last().editView!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        close("editResult")
        TestBackend.settle()
        // The past results, closed before their load fails
        dialog("results").dismiss()
        idle()
        // The past results are opened again through the coordinator, and the dialog is closed at
        // once.
        WorkoutCoordinator.workoutViewModel.didSelectPastResults(squat.exercise)
        activity.supportFragmentManager.executePendingTransactions()
        close("results")
        TestBackend.settle()
        // The shared results view model resets loading even though its dialog is gone.
        assertEquals(View.GONE, WorkoutCoordinator.workoutResultsViewModel.loading.value)
        ReplacementServer.start(URL(TestBackend.url).port)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aRecordedFormVideoIsUploadedThenPlayed() {
        // Bench press has no technique video to overlay
        activity.findViewById<RecyclerView>(R.id.workout_list_view).getChildAt(2).findViewById<View>(R.id.exercise_video_btn).performClick()
        idle()
        // Row 2 is the bench press, which has no technique video, so the overlay button is
        // invisible.
        assertEquals(View.INVISIBLE, (dialog("video") as WorkoutVideoFragment).overlayButton.visibility)
        dialog("video").dismiss()
        idle()
        squatRow.findViewById<View>(R.id.exercise_video_btn).performClick()
        idle()
        val video = dialog("video") as WorkoutVideoFragment
        // The squat has a technique video, so its overlay button shows.
        assertEquals(View.VISIBLE, video.overlayButton.visibility)
        // A 64-byte temporary file is used as the recording.
        val path = File.createTempFile("form", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        // the recording under review, as stopping the camera's recorder leaves it
        video.nextVideoAbsolutePath = path
        video.videoPlayer.setVideoPath(path)
        video.videoPlayer.start()
        video.uploadButton.performClick()
        // Polls until the backend reports a form video URL for the squat.
        await { !api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!.form_video_url.isNullOrEmpty() }
        // After uploading, the fragment returns to playing the same recording.
        await { video.viewState == VideoRecordFragment.ViewState.Playing }
        assertTrue(video.videoPlayer.isPlaying && shadowOf(video.videoPlayer).videoPath == path)
        // an upload that fails only once the dialog is closed is ignored
        TestBackend.failingLate {
            video.uploadButton.performClick()
            close("video")
        }
    }

    @Test
    fun theTimerBarStartsAndPausesTheStopwatch() {
        // The timer bar toggles the stopwatch on each click.
        val bar = activity.findViewById<View>(R.id.workout_timer_stop_start)
        bar.performClick()
        // The main looper's clock is moved on 3 seconds, so the stopwatch reads "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:03", barText(1))
        // The second click pauses it, and 3 more seconds leave "00:03".
        bar.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:03", barText(1))
        assertEquals("Stopwatch", barText(0))
    }

    @Test
    fun theTimerSheetCountsDownAndSpeaksTheFinish() {
        activity.findViewById<View>(R.id.workout_timer_button).performClick()
        idle()
        // The timer sheet is tagged "dialog".
        val sheet = dialog("dialog").requireView()
        sheet.findViewById<TabLayout>(R.id.workout_timer_tabs).getTabAt(1)!!.select()
        idle()
        val seconds = sheet.findViewById<NumberPicker>(R.id.numpicker_seconds).apply { value = 2 }
        // Setting value does not call the NumberPicker's listener, so the listener is called by
        // hand to pass 2 seconds to the sheet.
        shadowOf(seconds).onValueChangeListener.onValueChange(seconds, 0, 2)
        sheet.findViewById<View>(R.id.workout_timer_countdown_start).performClick()
        // Three seconds cover the 2-second countdown, which ends by speaking "Finish".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Finish", ShadowTextToSpeech.getLastTextToSpeechInstance().let { shadowOf(it).lastSpokenText })
        // After finishing, the bar shows the countdown's set time again.
        assertEquals("Timer" to "00:00:02", barText(0) to barText(1))
        // After the activity is recreated, the sheet's picker still holds 2 seconds.
        activity = taldarel.recreate(activity)
        assertEquals(2, dialog("dialog").requireView().findViewById<NumberPicker>(R.id.numpicker_seconds).value)
    }

    /** The timer bar's title (0) or time (1). */
    private fun barText(index: Int) = (activity.findViewById<ViewGroup>(R.id.workout_timer_button).getChildAt(index) as TextView).text.toString()
}
