package taldarel.application.tracking

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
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
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.taldarel.ptd.R
import java.io.File
import java.net.URL
import java.util.Calendar
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.HostActivity
import taldarel.TestBackend
import taldarel.application.forms.detail.FormFragment
import taldarel.application.tracking.adherenceChart.AdherenceChartFragment
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.TrackingMenuItem
import taldarel.model.User
import taldarel.networking.NetworkProvider
import taldarel.shared.helpers.serverDate
import taldarel.store.UserPreferences

/** The Tracking tab's screens, driven as the tab bar drives TrackingCoordinator, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private lateinit var activity: HostActivity

    @Before
    fun start() {
        TestBackend.start()
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        TrackingCoordinator.start(activity)
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun menuOffersTheFeaturesTheUsersFlagsAllowAndOpensOneUpReturns() {
        val user = NetworkProvider.ptdApi().getUserProfile().execute().body()
        UserPreferences().currentUser = Gson().fromJson(Gson().toJson(user).replace("\"has_habits\":true", "\"has_habits\":false"), User::class.java)
        TrackingCoordinator.start(activity)
        idle()
        assertEquals(listOf("Food Diary", "Progress Photos", "Result Tracking", "Meal Adherence", "Forms", "Assessments"), texts(list(R.id.tracking_menu_items_list), R.id.menuItemTitle))

        row(list(R.id.tracking_menu_items_list), 3).performClick()
        await { view<TextView?>(R.id.adherenceChartDate)?.text == Date().serverDate() }
        shadowOf(activity).clickMenuItem(android.R.id.home)
        await { view<View?>(R.id.tracking_menu_items_list) != null }
    }

    @Test
    fun aFormOpensInTheActivityGivenAfterRecreation() {
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        TrackingCoordinator.update(activity)
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.Forms)
        await { list(R.id.forms_list_view).childCount == 2 }
        row(list(R.id.forms_list_view), 0).performClick()
        idle()
        assertTrue(shown() is FormFragment)
    }

    @Test
    fun adherenceDayIsMarkedSavedAndItsWeekReused() {
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.AdherenceChart)
        await { list(R.id.adherenceChartList).childCount > 0 && view<View>(R.id.loadingOverlay).visibility == View.GONE }
        row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).performClick()
        view<View>(R.id.adherence_chart_save).performClick()
        await { (shown() as AdherenceChartFragment).viewModel.loading.value == View.GONE }

        activity.onBackPressed()
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.AdherenceChart)
        await { row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).isSelected }

        // Another day of the loaded week comes from the week already fetched, with the server gone
        ReplacementServer.stop()
        val today = Calendar.getInstance()
        val otherDay = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_WEEK, if (today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) Calendar.TUESDAY else Calendar.MONDAY)
        }
        pickDate(otherDay)
        assertEquals(otherDay.time.serverDate(), view<TextView>(R.id.adherenceChartDate).text)
        assertFalse(row(list(R.id.adherenceChartList), 0).findViewById<View>(R.id.missed).isSelected)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() is DatePickerDialog)
        pickDate((today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 7) })
        await { ShadowAlertDialog.getLatestAlertDialog() !is DatePickerDialog }
    }

    @Test
    fun habitsListRetriesAfterAFailedLoad() {
        ReplacementServer.stop()
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.Habits)
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ReplacementServer.start(URL(TestBackend.url).port)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { list(R.id.habits_list_view).childCount == 2 }
        assertEquals(listOf("Drink 2L of water", "Walk 10k steps"), texts(list(R.id.habits_list_view), R.id.workout_item_title))
    }

    @Test
    fun habitDetailChecksInShowsStatsAndASecondHabitShowsItsOwnEvents() {
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.Habits)
        await { list(R.id.habits_list_view).childCount == 2 }
        row(list(R.id.habits_list_view), 0).performClick()
        await { list(R.id.habit_schedule_list_view).childCount == 3 }
        assertEquals("Drink 2L of water", activity.supportActionBar!!.title)
        val tabs = view<TabLayout>(R.id.habitTabs)
        assertEquals(listOf("Schedule", "Stats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // Today's event is the last one and not checked in yet
        val today = row(list(R.id.habit_schedule_list_view), 2)
        assertEquals(View.VISIBLE, today.findViewById<View>(R.id.habit_cell_checkin).visibility)
        today.performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        row(sheet.requireView().findViewById(R.id.list), 0).findViewById<View>(R.id.text).performClick()
        await { row(list(R.id.habit_schedule_list_view), 2).findViewById<View>(R.id.habit_cell_checkin_yes).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.savingOverlay).visibility)

        view<ViewPager>(R.id.habitViewPager).currentItem = 1
        idle()
        assertEquals(listOf("2", "1", "0"), listOf(R.id.habit_yes_total, R.id.habit_no_total, R.id.habit_missed_total).map { view<TextView>(it).text.toString() })
        assertEquals(String.format("%.2f", 200f / 3), view<TextView>(R.id.habit_yes_percent).text)

        activity.onBackPressed()
        await { list(R.id.habits_list_view).childCount == 2 }
        row(list(R.id.habits_list_view), 1).performClick()
        await { list(R.id.habit_schedule_list_view).childCount == 2 }
        assertEquals("Walk 10k steps", activity.supportActionBar!!.title)
    }

    @Test
    fun photoSelectionOffersDeleteForOneAndCompareForTwoOrMore() {
        openPhotos()
        val compare = view<View>(R.id.progress_photo_compare_btn)
        val delete = view<View>(R.id.progress_pohoto_delete_btn)
        assertFalse(compare.isEnabled || delete.isEnabled)
        select(0)
        assertTrue(delete.isEnabled && !compare.isEnabled)
        select(1)
        assertTrue(compare.isEnabled && !delete.isEnabled)

        compare.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("progressPhotoCompare") as DialogFragment
        val root = dialog.requireView()
        assertEquals(listOf("Start", "Week 3"), listOf(R.id.progress_photo_1_label, R.id.progress_photo_2_label).map { root.findViewById<TextView>(it).text })
        assertEquals(View.GONE, root.findViewById<View>(R.id.progress_photo_row_2).visibility)
    }

    @Test
    fun deletingTheSelectedPhotoAfterConfirmingRemovesIt() {
        openPhotos()
        select(0)
        view<View>(R.id.progress_pohoto_delete_btn).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { list(R.id.progress_photos_list_view).childCount == 1 }
        assertEquals(listOf("Week 3"), texts(list(R.id.progress_photos_list_view), R.id.photoTitle))
        assertFalse(view<View>(R.id.progress_pohoto_delete_btn).isEnabled)
    }

    @Test
    fun aPhotoOpensInDetail() {
        openPhotos()
        val date = texts(list(R.id.progress_photos_list_view), R.id.photoDate)[1]
        row(list(R.id.progress_photos_list_view), 1).performClick()
        await { view<TextView?>(R.id.progresPhotoSubtitle) != null }
        assertEquals(listOf(date, "Week 3"), listOf(R.id.progressPhotoDate, R.id.progresPhotoSubtitle).map { view<TextView>(it).text.toString() })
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
        val image = File.createTempFile("photo", ".jpg").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        await { list(R.id.progress_photos_list_view).childCount == 3 }
        assertEquals("Week 5", texts(list(R.id.progress_photos_list_view), R.id.photoTitle)[2])
    }

    private fun openPhotos() {
        TrackingCoordinator.selectTrackingMenuItem(TrackingMenuItem.ProgressPhotos)
        await { view<RecyclerView?>(R.id.progress_photos_list_view)?.childCount == 2 }
    }

    private fun select(position: Int) = row(list(R.id.progress_photos_list_view), position).findViewById<View>(R.id.photoSelect).performClick()

    private fun pickDate(day: Calendar) {
        view<View>(R.id.adherenceChartCalendar).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        idle()
    }

    private fun shown(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!

    @Suppress("UNCHECKED_CAST")
    private fun <T> view(id: Int): T = shown().view?.findViewById<View>(id) as T

    private fun list(id: Int): RecyclerView = view(id)

    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { row(list, it).findViewById<TextView>(id).text.toString() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(condition: () -> Boolean) = TestBackend.await { runCatching(condition).getOrDefault(false) }
}
