/*
 * Drives the Coaching categories, the PDF and video viewers, assessments opened from Tracking and
 * from the schedule, and forms, all against the in-process replacement backend, with every test
 * starting from a fresh seed and a cleared rate limiter. Web pages never really load under
 * Robolectric, so the tests fire the page callbacks by hand and act as the page: they post to the
 * server with a plain OkHttp client and pass its answer to the fragment's JavaScript bridge.
 * Several tests recreate the activity and check that a dialog or viewer comes back under its tag.
 * The file-level helpers list, items, tap, pick and idle lay RecyclerViews out at a fixed size and
 * run the main looper, and the other test classes use them as well.
 */
package taldarel.application.coaching

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.google.android.exoplayer2.ui.PlayerView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.assessments.detail.AssessmentFragment
import taldarel.application.assessments.video.AssessmentVideoFragment
import taldarel.application.coaching.pdfs.PdfViewerDialogFragment
import taldarel.application.forms.detail.FormFragment
import taldarel.application.forms.list.FormsAdapter
import taldarel.application.main.MainActivity
import taldarel.coordinators.AssessmentsCoordinator
import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.openTab
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.shared.ui.VideoRecordFragment
import taldarel.store.JWTToken

/** Coaching, assessments and forms, reached from the app's start as a user does, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class CoachingTest {
    private val url get() = TestBackend.url
    private lateinit var host: MainActivity

    @Before
    fun signIn() {
        TestBackend.start()
        // The limiter keeps its state from one test to the next, and a list fetched within its
        // window is not fetched again, so it is cleared here so that every list loads from this
        // test's seed.
        RateLimiter.resetAll()
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun eachCategoryListsItsItemsAndOpensThem() {
        host = openTab(R.id.navigation_coaching)
        // Picks the category from the four-entry menu, then taps the only row of that category's
        // list.
        fun open(category: String) {
            pick(host.list(R.id.coaching_menu_items_list, 4), category)
            tap(host.list(R.id.coaching_items_list_view, 1), 0)
        }
        open("PDFs")
        assertEquals("PDFs", host.supportActionBar!!.title)
        // A PDF is handed to another app as an intent whose data is the file URL on the
        // replacement server.
        assertEquals(url + "files/guide.pdf", shadowOf(host).nextStartedActivity.data.toString())

        host.onBackPressed()
        open("Spreadsheets")
        assertEquals(Intent.ACTION_VIEW to url + "files/log.csv", shadowOf(host).nextStartedActivity.let { it.action to it.data.toString() })

        host.onBackPressed()
        open("Videos")
        val video = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        assertEquals(url + "files/squat.mp4", video.getParcelableExtra<taldarel.model.Attachment>("item")!!.url)

        host.onBackPressed()
        open("Text Documents")
        assertEquals("Sleep tips", host.supportActionBar!!.title)
        assertTrue(host.findViewById<TextView>(R.id.coaching_text_doc_body).text.startsWith("Aim for eight hours"))
        // The text document must still show its body once the activity has been recreated.
        host = taldarel.recreate(host)
        assertTrue(host.findViewById<TextView>(R.id.coaching_text_doc_body).text.startsWith("Aim for eight hours"))

        // a category load that fails only once the category is left is ignored
        host.onBackPressed()
        // The second back leaves the category list for the menu.
        host.onBackPressed()
        // Cleared again so that picking PDFs really sends a request, which can then fail late;
        // without this the earlier PDF load would be reused and nothing would be sent.
        RateLimiter.resetAll()
        val menu = host.list(R.id.coaching_menu_items_list, 4)
        // The pick starts a load that hangs on the silent socket, and the category is popped
        // before settle lets the load fail; no assertion follows, so the test fails only if that
        // late failure raises an error.
        TestBackend.failingLate {
            pick(menu, "PDFs")
            host.onBackPressed()
            host.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun aVideoAndAPdfKeepTheirViewerOnRotationAndLetGoWhenClosed() {
        host = openTab(R.id.navigation_coaching)
        pick(host.list(R.id.coaching_menu_items_list, 4), "Videos")
        tap(host.list(R.id.coaching_items_list_view, 1), 0)
        // Counts the playback threads that exist before the video opens, so the check after
        // closing does not depend on players left by earlier tests.
        val before = playing()
        // Robolectric only records the started intent, so the player activity is built and brought
        // to resumed from that intent here.
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val rotated = taldarel.recreate(video.get())
        // After recreation the one hosted fragment's PlayerView must have a player attached again.
        assertTrue(rotated.supportFragmentManager.fragments.single().requireView().findViewById<PlayerView>(R.id.video_player_view).player != null)
        video.pause().stop().destroy()
        // A released player's thread ends on its own schedule, so the test waits until the count
        // returns to its value from before.
        await { playing() == before }

        // Shown directly under the tag "pdf", so that it can be found again after recreation.
        PdfViewerDialogFragment(Attachment("Guide", "pdf", url + "files/guide.pdf", null)).show(host.supportFragmentManager, "pdf")
        idle()
        host = taldarel.recreate(host)
        val pdf = host.supportFragmentManager.findFragmentByTag("pdf") as DialogFragment
        assertEquals("Guide", pdf.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        // closed before its page finishes loading
        val web = pdf.requireView().findViewById<WebView>(R.id.coaching_pdf_webview)
        pdf.dismiss()
        idle()
        // Fires the page-start and page-finish callbacks after the dialog is gone, as a late page
        // load would; they must not fail on the missing view.
        shadowOf(web).webViewClient.apply { onPageStarted(web, null, null); onPageFinished(web, null) }
    }

    @Test
    fun aListFailsWithRetryAndIsNotFetchedAgainWithinTheRateLimit() {
        host = openTab(R.id.navigation_coaching)
        val menu = host.list(R.id.coaching_menu_items_list, 4)
        // Stopping the server before the pick makes the Videos load fail, and the error dialog
        // appears once that failure reaches the main looper.
        ReplacementServer.stop()
        pick(menu, "Videos")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val error = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Restarted on the same port, read from the URL, so that the retry button's request
        // succeeds.
        ReplacementServer.start(URL(url).port)
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.list(R.id.coaching_items_list_view, 1)
        // The loading overlay must be hidden again once the retried load has answered.
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.loadingOverlay).visibility)

        host.onBackPressed()
        // With the server gone, the list still shows its one item: within the rate limit it is not
        // fetched again, so no failure occurs.
        ReplacementServer.stop()
        pick(host.list(R.id.coaching_menu_items_list, 4), "Videos")
        assertEquals(listOf("Squat technique"), items(host.list(R.id.coaching_items_list_view, 1)))
    }

    @Test
    fun assessmentPageLoadsWithTheTokenAndSavesThePickedSheet() {
        openAssessment()
        val web = host.findViewById<WebView>(R.id.assessment_webview)
        val page = shadowOf(web)
        // The assessment page loads with the session token as a bearer Authorization header.
        assertEquals(url + "pages/101/assessments/1", page.lastLoadedUrl)
        assertEquals("Bearer " + JWTToken(App.appContext).token, page.lastAdditionalHttpHeaders["Authorization"])
        // Only after this callback does the test expect the save button to be visible and the
        // current sheet to be shown.
        page.webViewClient.onPageFinished(web, page.lastLoadedUrl)
        val save = host.findViewById<Button>(R.id.form_save)
        val sheet = host.findViewById<Button>(R.id.assessment_date_select)
        assertEquals(View.VISIBLE to "Week 4", save.visibility to sheet.text)

        sheet.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Week 4" to "PTD.appAPI.changeRecordSheet(2)", sheet.text to page.lastEvaluatedJavascript)
        sheet.performClick()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Choosing the first row of the list sends sheet 1 to the page.
        choice.listView.performItemClick(null, 0, 0)
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("PTD.appAPI.changeRecordSheet(1)", page.lastEvaluatedJavascript)

        save.performClick()
        // Save is disabled while the page saves, and it stays so until the page's answer reaches
        // the bridge.
        assertEquals("PTD.appAPI.saveRecordSheet()" to false, page.lastEvaluatedJavascript to save.isEnabled)
        // What the page does on saveRecordSheet: it posts the sheet and hands the answer to the app
        val answer = OkHttpClient().newCall(Request.Builder().url(page.lastLoadedUrl + "?sheet=1").post(ByteArray(0).toRequestBody()).build())
            .execute().body!!.string()
        (page.getJavascriptInterface("androidApp") as AssessmentFragment.JSObject).postMessage(answer)
        idle()
        // The answer turns the save button back on and hides the overlay.
        assertTrue(save.isEnabled)
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.loadingOverlay).visibility)
        // the saved sheets replace the old ones and the first is selected: Baseline, now dated today
        assertEquals(SimpleDateFormat("E d MMM yy", Locale.ENGLISH).format(Date()), sheet.text)
        // a failed save answers without sheets: the ones shown stay
        save.performClick()
        (page.getJavascriptInterface("androidApp") as AssessmentFragment.JSObject).postMessage("""{"event":"sheetSaved","saved":false}""")
        idle()
        // A failed save turns save back on and leaves the shown sheet's label as it was.
        assertEquals(true to SimpleDateFormat("E d MMM yy", Locale.ENGLISH).format(Date()), save.isEnabled to sheet.text)
    }

    @Test
    fun assessmentShowsItsInstructionsAndAttachments() {
        openAssessment()
        host.findViewById<View>(R.id.assessment_instructions).performClick()
        idle()
        // The instructions dialog is recreated with the activity and found again by its tag.
        host = taldarel.recreate(host)
        val instructions = dialog("assessmentInstructions")
        assertTrue(instructions.findViewById<TextView>(R.id.assessment_instructions_text).text.startsWith("Warm up first"))

        (host.supportFragmentManager.findFragmentByTag("assessmentInstructions") as DialogFragment).dismiss()
        host.findViewById<View>(R.id.assessment_attachments).performClick()
        idle()
        host = taldarel.recreate(host)
        val attachments = dialog("assessmentAttachments").findViewById<RecyclerView>(R.id.assessment_attachments)
        // The first attachment is a PDF and opens in another app through its URL.
        tap(attachments, 0)
        assertEquals(url + "files/guide.pdf", shadowOf(host).nextStartedActivity.data.toString())
        // The second attachment is a text document and opens in a dialog tagged "text-doc", which
        // must come back after recreation.
        tap(attachments, 1)
        idle()
        host = taldarel.recreate(host)
        assertTrue(dialog("text-doc").findViewById<TextView>(R.id.coaching_text_doc_body).text.startsWith("Five minutes"))
    }

    @Test
    fun assessmentOpensAsAModalFromAScheduleEvent() {
        host = openTab(R.id.navigation_schedule)
        host.findViewById<View>(R.id.scheduleCalendar).performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.updateDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DATE])
        await { host.findViewById<RecyclerView>(R.id.schedule_day_list_view).adapter!!.itemCount == 2 }
        pick(host.findViewById(R.id.schedule_day_list_view), "Fitness check", R.id.schedule_item_title)
        // The event's first action button opens the assessment, but only after a load, so the test
        // waits for the fragment's view.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_btn_1).performClick()
        await { host.supportFragmentManager.findFragmentByTag("assessment")?.view != null }
        val modal = host.supportFragmentManager.findFragmentByTag("assessment") as AssessmentFragment
        assertEquals("Fitness check", modal.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        // Shown as a modal, the fragment keeps its app bar visible, and both the bar and the
        // dialog must remain after recreation.
        assertEquals(View.VISIBLE, modal.requireView().findViewById<View>(R.id.appBarLayout).visibility)
        assertTrue(modal.dialog!!.isShowing)
        host = taldarel.recreate(host)
        val rotated = host.supportFragmentManager.findFragmentByTag("assessment") as AssessmentFragment
        assertEquals(View.VISIBLE to true, rotated.requireView().findViewById<View>(R.id.appBarLayout).visibility to rotated.dialog!!.isShowing)
    }

    @Test
    fun anAssessmentWithoutRecordSheetsOpens() {
        host = openTab(R.id.navigation_tracking)
        // An assessment with no record sheets: the sheet button shows empty text, and confirming
        // the empty picker must leave it that way.
        AssessmentsCoordinator.showAssessmentModal(Assessment("New check", url + "pages/101/assessments/1", null, listOf(), listOf(), null))
        idle()
        val sheet = dialog("assessment").findViewById<Button>(R.id.assessment_date_select)
        assertEquals("", sheet.text)
        sheet.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("", sheet.text)
    }

    @Test
    fun aTechniqueVideoIsRecordedUploadedAndThenPlayed() {
        openAssessment()
        val bridge = shadowOf(host.findViewById<WebView>(R.id.assessment_webview)).getJavascriptInterface("androidApp") as AssessmentFragment.JSObject
        // The page's recordVideo event opens the video fragment for that sheet and test, which
        // starts recording because no video exists yet.
        bridge.postMessage("""{"event":"recordVideo","sheetId":"2","testId":"7"}""")
        idle()
        val recorder = host.supportFragmentManager.findFragmentByTag("assessmentVideo") as AssessmentVideoFragment
        await { recorder.viewState == VideoRecordFragment.ViewState.Recording }

        // A 64-byte temporary file is set as the recorded take, so that the upload has a file to
        // send.
        recorder.nextVideoAbsolutePath = File.createTempFile("take", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        recorder.uploadButton.performClick()
        // Once the upload finishes, the fragment switches from recording to playing.
        await { recorder.viewState == VideoRecordFragment.ViewState.Playing }

        recorder.dismiss()
        // Opened again for the same sheet and test, the fragment plays the uploaded video from the
        // server's URL.
        bridge.postMessage("""{"event":"recordVideo","sheetId":"2","testId":"7"}""")
        idle()
        val player = host.supportFragmentManager.findFragmentByTag("assessmentVideo") as AssessmentVideoFragment
        await { player.viewState == VideoRecordFragment.ViewState.Playing }
        assertTrue(shadowOf(player.videoPlayer).videoPath.startsWith(url))
        // After recreation the restored fragment must still reach playback from the server.
        host = taldarel.recreate(host)
        val rotated = host.supportFragmentManager.findFragmentByTag("assessmentVideo") as AssessmentVideoFragment
        await { rotated.viewState == VideoRecordFragment.ViewState.Playing }
        assertTrue(shadowOf(rotated.videoPlayer).videoPath.startsWith(url))
        // a video load that fails only once its dialog is closed is ignored
        TestBackend.failingLate {
            // The reopened fragment's video load hangs on the silent socket, and it is dismissed
            // and its removal executed before settle lets the load fail.
            rotated.dismiss()
            bridge.postMessage("""{"event":"recordVideo","sheetId":"2","testId":"7"}""")
            idle()
            (host.supportFragmentManager.findFragmentByTag("assessmentVideo") as DialogFragment).dismiss()
            host.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun aFormFromTheTrackingMenuOpensWithTheTokenAndIsMarkedSavedByThePagesAnswer() {
        host = openTab(R.id.navigation_tracking)
        // Forms is picked from the seven-entry Tracking menu, and its list shows the seed's two
        // forms.
        pick(host.list(R.id.tracking_menu_items_list, 7), "Forms")
        val forms = host.list(R.id.forms_list_view, 2)
        assertEquals(listOf("Health questionnaire", "Training agreement"), items(forms, R.id.title))
        tap(forms, 0)
        val web = host.findViewById<WebView>(R.id.form_webview)
        val page = shadowOf(web)
        assertEquals(url + "pages/101/forms/1", page.lastLoadedUrl)
        assertEquals("Bearer " + JWTToken(App.appContext).token, page.lastAdditionalHttpHeaders["Authorization"])
        // The page is marked as finished by hand, as with assessments, before save is pressed.
        page.webViewClient.onPageFinished(web, page.lastLoadedUrl)
        val save = host.findViewById<Button>(R.id.form_save)
        save.performClick()
        assertEquals("PTD.appAPI.saveForm()", page.lastEvaluatedJavascript)
        // What the page does on saveForm: it posts the form and hands the answer to the app
        val answer = OkHttpClient().newCall(Request.Builder().url(page.lastLoadedUrl).post(ByteArray(0).toRequestBody()).build())
            .execute().body!!.string()
        (page.getJavascriptInterface("androidApp") as FormFragment.JSObject).postMessage(answer)
        // The posted answer marks the form as saved on the button.
        idle()
        assertEquals("Saved", save.text)
        host = taldarel.recreate(host)
        // After recreation the form keeps its title and loads the same page again.
        assertEquals("Health questionnaire" to url + "pages/101/forms/1", host.supportActionBar!!.title to shadowOf(host.findViewById<WebView>(R.id.form_webview)).lastLoadedUrl)
    }

    @Test
    fun unsignedFormsComeFirstEachGroupNewestFirst() {
        // Runs without the server: the adapter sorts unsigned forms before signed ones and, within
        // each group, by date string, newest first, so "new open" comes before "old open" and "old
        // signed" comes last.
        val adapter = FormsAdapter(App.appContext)
        adapter.listItems = listOf(AdminForm("old signed", url, true, "2020-01-01"), AdminForm("new signed", url, true, "2020-03-01"),
            AdminForm("old open", url, false, "2020-01-15"), AdminForm("new open", url, false, "2020-02-01"))
        assertEquals(listOf("new open", "old open", "new signed", "old signed"), adapter.getSortedForms().map { it.name })
    }

    /** Opens the Tracking menu's assessments list and taps its one assessment. */
    private fun openAssessment() {
        host = openTab(R.id.navigation_tracking)
        pick(host.list(R.id.tracking_menu_items_list, 7), "Assessments")
        tap(host.list(R.id.assessments_list_view, 1), 0)
    }

    /**
     * Each live ExoPlayer has a thread named "ExoPlayer:Playback", so the number of such threads
     * is used as the number of open players.
     */
    private fun playing() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }

    /**
     * The view of the dialog fragment found under that tag in host's fragment manager.
     */
    private fun dialog(tag: String) = (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
}

/** The list of that id once it shows that many rows. */
internal fun Activity.list(id: Int, count: Int): RecyclerView {
    // Runs pending work first, then waits up to ten seconds for the row count, failing through
    // await's assertion if it is never reached.
    idle()
    await { findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
    return findViewById(id)
}

/**
 * Reads each row's title through its view holder, after a layout pass for each row; every row must
 * fit in the fixed height, or its holder is null and the call throws.
 */
internal fun items(list: RecyclerView, title: Int = R.id.menuItemTitle) = (0 until list.adapter!!.itemCount).map {
    tap(list, -1)
    list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(title).text.toString()
}

/** Lays the list out and taps a row, as a finger would (a negative position only lays it out). */
internal fun tap(list: RecyclerView, position: Int) {
    // A fixed exact size lets the RecyclerView create and place its rows without a real window
    // layout pass.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    if (position >= 0) list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** Taps the row of the list that shows that title. */
internal fun pick(list: RecyclerView, title: String, titleId: Int = R.id.menuItemTitle) {
    // Only rows attached after the layout are searched, and first throws if none shows the title.
    tap(list, -1)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(titleId).text == title }.performClick()
    idle()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()
