package taldarel.application.coaching

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
import taldarel.HostActivity
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.assessments.detail.AssessmentFragment
import taldarel.application.assessments.video.AssessmentVideoFragment
import taldarel.application.forms.detail.FormFragment
import taldarel.application.forms.list.FormsAdapter
import taldarel.coordinators.AssessmentsCoordinator
import taldarel.coordinators.CoachingCoordinator
import taldarel.coordinators.EventCoordinator
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.AdminForm
import taldarel.model.CoachingMenuItem
import taldarel.model.TrackingMenuItem
import taldarel.networking.NetworkProvider
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.shared.ui.VideoRecordFragment
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** Coaching, assessments and forms, driven through their coordinators against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class CoachingTest {
    private val url get() = TestBackend.url
    private lateinit var host: HostActivity

    @Before
    fun signIn() {
        TestBackend.start()
        RateLimiter.resetAll()
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun eachCategoryListsItsItemsAndOpensThem() {
        CoachingCoordinator.update(host)
        val menu = CoachingCoordinator.getCoachingMenuViewModel()

        menu.didSelectMenuItem(CoachingMenuItem.Pdfs)
        tap(host.list(R.id.coaching_items_list_view, 1), 0)
        assertEquals("PDFs", host.supportActionBar!!.title)
        assertEquals(url + "files/guide.pdf", shadowOf(host).nextStartedActivity.data.toString())

        menu.didSelectMenuItem(CoachingMenuItem.Spreadsheets)
        tap(host.list(R.id.coaching_items_list_view, 1), 0)
        assertEquals(Intent.ACTION_VIEW to url + "files/log.csv", shadowOf(host).nextStartedActivity.let { it.action to it.data.toString() })

        menu.didSelectMenuItem(CoachingMenuItem.Videos)
        tap(host.list(R.id.coaching_items_list_view, 1), 0)
        val video = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        assertEquals(url + "files/squat.mp4", video.getParcelableExtra<taldarel.model.Attachment>("item")!!.url)

        menu.didSelectMenuItem(CoachingMenuItem.TextDocs)
        tap(host.list(R.id.coaching_items_list_view, 1), 0)
        idle()
        assertEquals("Sleep tips", host.supportActionBar!!.title)
        assertTrue(host.findViewById<TextView>(R.id.coaching_text_doc_body).text.startsWith("Aim for eight hours"))
    }

    @Test
    fun aListFailsWithRetryAndIsNotFetchedAgainWithinTheRateLimit() {
        CoachingCoordinator.update(host)
        val menu = CoachingCoordinator.getCoachingMenuViewModel()
        ReplacementServer.stop()
        menu.didSelectMenuItem(CoachingMenuItem.Videos)
        await { ShadowDialog.getLatestDialog() != null }
        val error = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        ReplacementServer.start(URL(url).port)
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.list(R.id.coaching_items_list_view, 1)
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.loadingOverlay).visibility)

        host.supportFragmentManager.popBackStackImmediate()
        ReplacementServer.stop()
        menu.didSelectMenuItem(CoachingMenuItem.Videos)
        assertEquals(listOf("Squat technique"), items(host.list(R.id.coaching_items_list_view, 1)))
    }

    @Test
    fun assessmentPageLoadsWithTheTokenAndSavesThePickedSheet() {
        openAssessment()
        val web = host.findViewById<WebView>(R.id.assessment_webview)
        val page = shadowOf(web)
        assertEquals(url + "pages/101/assessments/1", page.lastLoadedUrl)
        assertEquals("Bearer " + JWTToken(App.appContext).token, page.lastAdditionalHttpHeaders["Authorization"])
        page.webViewClient.onPageFinished(web, page.lastLoadedUrl)
        val save = host.findViewById<Button>(R.id.form_save)
        val sheet = host.findViewById<Button>(R.id.assessment_date_select)
        assertEquals(View.VISIBLE to "Week 4", save.visibility to sheet.text)

        sheet.performClick()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.listView.performItemClick(null, 0, 0)
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("PTD.appAPI.changeRecordSheet(1)", page.lastEvaluatedJavascript)

        save.performClick()
        assertEquals("PTD.appAPI.saveRecordSheet()" to false, page.lastEvaluatedJavascript to save.isEnabled)
        // What the page does on saveRecordSheet: it posts the sheet and hands the answer to the app
        val answer = OkHttpClient().newCall(Request.Builder().url(page.lastLoadedUrl + "?sheet=1").post(ByteArray(0).toRequestBody()).build())
            .execute().body!!.string()
        (page.getJavascriptInterface("androidApp") as AssessmentFragment.JSObject).postMessage(answer)
        idle()
        assertTrue(save.isEnabled)
        assertEquals(View.INVISIBLE, host.findViewById<View>(R.id.loadingOverlay).visibility)
        // the saved sheets replace the old ones and the first is selected: Baseline, now dated today
        assertEquals(SimpleDateFormat("E d MMM yy", Locale.ENGLISH).format(Date()), sheet.text)
    }

    @Test
    fun assessmentShowsItsInstructionsAndAttachments() {
        openAssessment()
        host.findViewById<View>(R.id.assessment_instructions).performClick()
        idle()
        val instructions = dialog("assessmentInstructions")
        assertTrue(instructions.findViewById<TextView>(R.id.assessment_instructions_text).text.startsWith("Warm up first"))

        host.findViewById<View>(R.id.assessment_attachments).performClick()
        idle()
        val attachments = dialog("assessmentAttachments").findViewById<RecyclerView>(R.id.assessment_attachments)
        tap(attachments, 0)
        assertEquals(url + "files/guide.pdf", shadowOf(host).nextStartedActivity.data.toString())
        tap(attachments, 1)
        idle()
        assertTrue(dialog("text-doc").findViewById<TextView>(R.id.coaching_text_doc_body).text.startsWith("Five minutes"))
    }

    @Test
    fun assessmentOpensAsAModalFromAnEvent() {
        AssessmentsCoordinator.start(host)
        val ids = UserPreferences().identifiers!!
        EventCoordinator().apply { start(host) }.showAssessment(NetworkProvider.ptdApi().getAssessments(ids.trainer, ids.client).execute().body()!!.first())
        idle()
        val modal = host.supportFragmentManager.findFragmentByTag("assessment") as AssessmentFragment
        assertEquals("Fitness check", modal.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, modal.requireView().findViewById<View>(R.id.appBarLayout).visibility)
        assertTrue(modal.dialog!!.isShowing)
    }

    @Test
    fun aTechniqueVideoIsRecordedUploadedAndThenPlayed() {
        openAssessment()
        val bridge = shadowOf(host.findViewById<WebView>(R.id.assessment_webview)).getJavascriptInterface("androidApp") as AssessmentFragment.JSObject
        bridge.postMessage("""{"event":"recordVideo","sheetId":"2","testId":"7"}""")
        idle()
        val recorder = host.supportFragmentManager.findFragmentByTag("assessmentVideo") as AssessmentVideoFragment
        await { recorder.viewState == VideoRecordFragment.ViewState.Recording }

        recorder.nextVideoAbsolutePath = File.createTempFile("take", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        recorder.uploadButton.performClick()
        await { recorder.viewState == VideoRecordFragment.ViewState.Playing }

        recorder.dismiss()
        bridge.postMessage("""{"event":"recordVideo","sheetId":"2","testId":"7"}""")
        idle()
        val player = host.supportFragmentManager.findFragmentByTag("assessmentVideo") as AssessmentVideoFragment
        await { player.viewState == VideoRecordFragment.ViewState.Playing }
        assertTrue(shadowOf(player.videoPlayer).videoPath.startsWith(url))
    }

    @Test
    fun aFormFromTheTrackingMenuOpensWithTheTokenAndIsMarkedSavedByThePagesAnswer() {
        TrackingCoordinator.update(host)
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.Forms)
        val forms = host.list(R.id.forms_list_view, 2)
        assertEquals(listOf("Health questionnaire", "Training agreement"), items(forms, R.id.title))
        tap(forms, 0)
        val web = host.findViewById<WebView>(R.id.form_webview)
        val page = shadowOf(web)
        assertEquals(url + "pages/101/forms/1", page.lastLoadedUrl)
        assertEquals("Bearer " + JWTToken(App.appContext).token, page.lastAdditionalHttpHeaders["Authorization"])
        page.webViewClient.onPageFinished(web, page.lastLoadedUrl)
        val save = host.findViewById<Button>(R.id.form_save)
        save.performClick()
        assertEquals("PTD.appAPI.saveForm()", page.lastEvaluatedJavascript)
        // What the page does on saveForm: it posts the form and hands the answer to the app
        val answer = OkHttpClient().newCall(Request.Builder().url(page.lastLoadedUrl).post(ByteArray(0).toRequestBody()).build())
            .execute().body!!.string()
        (page.getJavascriptInterface("androidApp") as FormFragment.JSObject).postMessage(answer)
        idle()
        assertEquals("Saved", save.text)
    }

    @Test
    fun unsignedFormsComeFirstEachGroupNewestFirst() {
        val adapter = FormsAdapter(host)
        adapter.listItems = listOf(AdminForm("old signed", url, true, "2020-01-01"), AdminForm("new signed", url, true, "2020-03-01"),
            AdminForm("old open", url, false, "2020-01-15"), AdminForm("new open", url, false, "2020-02-01"))
        assertEquals(listOf("new open", "old open", "new signed", "old signed"), adapter.getSortedForms().map { it.name })
    }

    /** Opens the Tracking menu's assessments list and taps its one assessment. */
    private fun openAssessment() {
        AssessmentsCoordinator.start(host)
        TrackingCoordinator.update(host)
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.Assessments)
        tap(host.list(R.id.assessments_list_view, 1), 0)
    }

    private fun dialog(tag: String) = (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
}

/** The list of that id once it shows that many rows. */
internal fun HostActivity.list(id: Int, count: Int): RecyclerView {
    idle()
    await { findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
    return findViewById(id)
}

internal fun items(list: RecyclerView, title: Int = R.id.menuItemTitle) = (0 until list.adapter!!.itemCount).map {
    tap(list, -1)
    list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(title).text.toString()
}

/** Lays the list out and taps a row, as a finger would (a negative position only lays it out). */
internal fun tap(list: RecyclerView, position: Int) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    if (position >= 0) list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()
