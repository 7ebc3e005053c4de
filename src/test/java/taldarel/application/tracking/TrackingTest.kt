/*
 * Robolectric tests drive the Tracking tab's menu and its progress-photo screens through the real
 * MainActivity, against a replacement server that TestBackend starts before each test and stops
 * after it. TrackingScreens holds the activity that open() sets. Its helpers look up views only
 * inside the fragment now in R.id.mainContainer, tap menu rows by title and run the main looper.
 * Each test opens the tab or a feature, acts on views, then polls with await until the UI shows
 * the expected state. Some tests stop and restart ReplacementServer to force a failure and a
 * retry.
 */
package taldarel.application.tracking

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.TestBackend
import taldarel.application.forms.detail.FormFragment
import taldarel.application.main.MainActivity
import taldarel.application.tracking.progressPhotos.list.ProgressPhotosListFragment
import taldarel.networking.NetworkProvider
import taldarel.openTab
import taldarel.store.JWTToken
import taldarel.store.UserPreferences

/** The Tracking tab's screens from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : TrackingScreens() {

    @Test
    fun menuOffersTheFeaturesTheUsersFlagsAllowAndOpensOneUpReturns() {
        // a client without forms and assessments, signed in as the login leaves it
        val api = NetworkProvider.ptdApi()
        // Both values are written before open(), so the tab is built for this account. The !! on
        // body() makes a failed login throw here rather than in a later step.
        JWTToken(App.appContext).token = api.login("two@example.com", "client", "test").execute().body()!!.token
        UserPreferences().currentUser = api.getUserProfile().execute().body()
        open()
        // texts reads only the rows that are laid out, so this also needs all five rows to be on
        // screen at once.
        assertEquals(listOf("Food Diary", "Progress Photos", "Result Tracking", "Habits", "Meal Adherence"), texts(list(R.id.tracking_menu_items_list), R.id.menuItemTitle))

        tap("Progress Photos")
        // shown() throws while mainContainer is empty, and await's runCatching turns that into
        // false, so polling goes on until the photo list is in place.
        await { shown() is ProgressPhotosListFragment }
        // android.R.id.home is the toolbar's up arrow. The next await passes once the shown
        // fragment holds the menu list again.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        await { view<View?>(R.id.tracking_menu_items_list) != null }
        // a load that fails only once its screen is left is ignored
        for (feature in listOf("Food Diary", "Progress Photos", "Result Tracking", "Habits", "Meal Adherence")) {
            // Each pass waits for all five rows to be back first, because the previous pass's back
            // press may still be settling.
            await { list(R.id.tracking_menu_items_list).childCount == 5 }
            // The feature is opened and left at once. executePendingTransactions completes the pop
            // now rather than on a later looper pass. The test passes if nothing throws.
            TestBackend.failingLate {
                tap(feature)
                activity.onBackPressed()
                activity.supportFragmentManager.executePendingTransactions()
            }
        }
    }

    @Test
    @Config(qualifiers = "h900dp")
    fun aFormOpensInTheFrameRecreatedAfterAConfigurationChange() {
        open()
        // recreate hands back a new activity. The field is reassigned so that shown, list and tap
        // read the new activity's fragments and not the destroyed one's.
        activity = taldarel.recreate(activity)
        tap("Forms")
        await { list(R.id.forms_list_view).childCount == 2 }
        row(list(R.id.forms_list_view), 0).performClick()
        // Running the looper commits the transaction started by the click before shown() is
        // checked.
        idle()
        assertTrue(shown() is FormFragment)
    }

    @Test
    @Config(qualifiers = "h900dp")
    fun formAndAssessmentListLoadsThatFailOnceLeftAreIgnored() {
        open()
        for (feature in listOf("Forms", "Assessments")) {
            // Each pass waits for the menu to list the feature by title, which relies on the
            // previous pass's back press having returned to the menu.
            await { feature in texts(list(R.id.tracking_menu_items_list), R.id.menuItemTitle) }
            TestBackend.failingLate {
                tap(feature)
                activity.onBackPressed()
                activity.supportFragmentManager.executePendingTransactions()
            }
        }
    }

    @Test
    fun habitsListRetriesAfterAFailedLoad() {
        open()
        // With the server down, the habits load fails and an alert dialog appears.
        ReplacementServer.stop()
        tap("Habits")
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The server restarts on the port taken from TestBackend.url, so the app's address reaches
        // it again before the positive button retries.
        ReplacementServer.start(URL(TestBackend.url).port)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { list(R.id.habits_list_view).childCount == 2 }
        assertEquals(listOf("Drink 2L of water", "Walk 10k steps"), texts(list(R.id.habits_list_view), R.id.workout_item_title))
    }

    @Test
    fun photoSelectionOffersDeleteForOneAndCompareForTwoOrMore() {
        openPhotos()
        val compare = view<View>(R.id.progress_photo_compare_btn)
        val delete = view<View>(R.id.progress_pohoto_delete_btn)
        // With nothing selected, neither button is enabled.
        assertFalse(compare.isEnabled || delete.isEnabled)
        // One selection enables only delete. A second selection switches this to compare only.
        select(0)
        assertTrue(delete.isEnabled && !compare.isEnabled)
        select(1)
        assertTrue(compare.isEnabled && !delete.isEnabled)

        compare.performClick()
        idle()
        // The compare dialog is found by its fragment tag once idle has committed the transaction.
        val dialog = activity.supportFragmentManager.findFragmentByTag("progressPhotoCompare") as DialogFragment
        val root = dialog.requireView()
        // The labels name the two selected photos in list order.
        assertEquals(listOf("Start", "Week 3"), listOf(R.id.progress_photo_1_label, R.id.progress_photo_2_label).map { root.findViewById<TextView>(it).text })
        assertEquals(View.GONE, root.findViewById<View>(R.id.progress_photo_row_2).visibility)
    }

    @Test
    fun deletingTheSelectedPhotoAfterConfirmingRemovesIt() {
        openPhotos()
        select(0)
        view<View>(R.id.progress_pohoto_delete_btn).performClick()
        // The latest alert is the delete confirmation, and its positive button confirms. Only Week
        // 3 is left, so the first row was the one removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { list(R.id.progress_photos_list_view).childCount == 1 }
        assertEquals(listOf("Week 3"), texts(list(R.id.progress_photos_list_view), R.id.photoTitle))
        // Delete is disabled again once its photo is gone.
        assertFalse(view<View>(R.id.progress_pohoto_delete_btn).isEnabled)
    }

    @Test
    fun aPhotoOpensInDetail() {
        openPhotos()
        // The list's date text is read first, so the detail can be compared with it whatever
        // format it uses.
        val date = texts(list(R.id.progress_photos_list_view), R.id.photoDate)[1]
        row(list(R.id.progress_photos_list_view), 1).performClick()
        // Polling stops once the subtitle exists in the shown fragment, which is the detail's
        // view.
        await { view<TextView?>(R.id.progresPhotoSubtitle) != null }
        assertEquals(listOf(date, "Week 3"), listOf(R.id.progressPhotoDate, R.id.progresPhotoSubtitle).map { view<TextView>(it).text.toString() })
    }

    @Test
    fun aSelectedPhotoStaysSelectedWhenAReloadMovesIt() {
        openPhotos()
        select(1)
        // the first photo is deleted elsewhere; coming back from a detail reloads the list
        val ids = UserPreferences().identifiers!!
        // The API call bypasses the UI, so the list still shows two rows. After the reload, the
        // selected photo moves from position 1 to 0.
        NetworkProvider.ptdApi().deleteProgressPhoto(ids.trainer, ids.client, 1).execute()
        // Opening a detail here only serves to leave the list and come back to it.
        row(list(R.id.progress_photos_list_view), 0).performClick()
        await { view<TextView?>(R.id.progresPhotoSubtitle) != null }
        activity.onBackPressed()
        await { view<RecyclerView?>(R.id.progress_photos_list_view)?.childCount == 1 }
        // The selection followed the photo to its new position, and one selection keeps delete
        // enabled.
        assertTrue(row(list(R.id.progress_photos_list_view), 0).findViewById<View>(R.id.photoSelect).isSelected)
        assertTrue(view<View>(R.id.progress_pohoto_delete_btn).isEnabled)
    }

    @Test
    fun anAddedPhotoIsUploadedAndListed() {
        openPhotos()
        view<View>(R.id.progress_photo_add_btn).performClick()
        idle()
        val form = (activity.supportFragmentManager.findFragmentByTag("progressPhotoAddPhoto") as DialogFragment).requireView()
        val fields = form.findViewById<RecyclerView>(R.id.recyclerView)
        ((row(fields, 1) as ViewGroup).getChildAt(0) as EditText).setText("Week 5")
        ((row(fields, 2) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Writing an 8x8 bitmap as JPEG to a temp file gives the picker result a real image file.
        val image = File.createTempFile("photo", ".jpg").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // This is the picker activity launched by the click above. receiveResult hands the file's
        // URI back as if it had been chosen.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // a failed upload ends its spinner and offers a retry
        ReplacementServer.stop()
        // The save action of the form's toolbar menu is invoked directly.
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(form.findViewById<View>(R.id.loadingOverlay).visibility != View.VISIBLE)
        ReplacementServer.start(URL(TestBackend.url).port)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The retried upload adds a third row, and the new photo is the last one.
        await { list(R.id.progress_photos_list_view).childCount == 3 }
        assertEquals("Week 5", texts(list(R.id.progress_photos_list_view), R.id.photoTitle)[2])
    }

    private fun openPhotos() {
        open("Progress Photos")
        // openPhotos waits for both of the seed's photos before any test acts on them.
        await { view<RecyclerView?>(R.id.progress_photos_list_view)?.childCount == 2 }
    }

    /**
     * Each click toggles one row's select control. The tests rely on this to pick one photo or
     * two.
     */
    private fun select(position: Int) = row(list(R.id.progress_photos_list_view), position).findViewById<View>(R.id.photoSelect).performClick()
}

/** Opens the Tracking tab from the app's start, signed in as the seed's client, and reads what it shows. */
abstract class TrackingScreens {
    /**
     * lateinit: any helper used before open() throws.
     */
    protected lateinit var activity: MainActivity

    /**
     * Each test gets its own server run, started here and stopped after it.
     */
    @Before
    fun start() = TestBackend.start()

    @After
    fun stop() = TestBackend.stop()

    /** The Tracking tab, then a feature's row of its menu. */
    protected fun open(feature: String? = null) {
        activity = openTab(R.id.navigation_tracking)
        feature?.let { tap(it) }
    }

    protected fun tap(feature: String) {
        val menu = list(R.id.tracking_menu_items_list)
        // A title missing from the laid-out rows gives index -1, which finds no row, so the !! in
        // row fails the test rather than tapping a wrong row.
        row(menu, texts(menu, R.id.menuItemTitle).indexOf(feature)).performClick()
        idle()
    }

    /**
     * The !! throws while the container is empty. await treats that as "not yet".
     */
    protected fun shown(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!

    /**
     * The result is null when the fragment has no view or lacks the id. Callers that expect this
     * ask for a nullable type, as the awaits do with View?.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> view(id: Int): T = shown().view?.findViewById<View>(id) as T

    protected fun list(id: Int): RecyclerView = view(id)

    /**
     * Adapter positions are used, and the !! throws for a row that isn't laid out.
     */
    protected fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Positions 0 to childCount-1 are read, so this assumes the list is scrolled to its top.
     */
    protected fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { row(list, it).findViewById<TextView>(id).text.toString() }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Any exception from the condition, such as a missing view or a failed !!, counts as false, so
     * the poll keeps going.
     */
    protected fun await(condition: () -> Boolean) = TestBackend.await { runCatching(condition).getOrDefault(false) }
}
