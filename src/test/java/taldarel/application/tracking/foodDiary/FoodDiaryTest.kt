/*
 * Robolectric tests open the food diary from the Tracking menu or a schedule event. They drive its
 * meals and drinks pages, the add, edit, search and MyFitnessPal dialogs, and the day picker,
 * against the replacement server started and stopped around each test. Assertions read both the
 * rendered RecyclerView rows and the values held in TrackingCoordinator.foodDiaryViewModel. Dialog
 * fragments are looked up by tag once their views exist. The class's own await moves the
 * main-looper clock 20 ms on each poll. Failures are forced by stopping ReplacementServer and
 * restarting it on the port of TestBackend's URL.
 */
package taldarel.application.tracking.foodDiary

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar
import java.util.Date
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.TestBackend
import taldarel.application.coaching.list
import taldarel.application.coaching.pick
import taldarel.application.main.MainActivity
import taldarel.coordinators.TrackingCoordinator
import taldarel.openTab
import taldarel.shared.helpers.serverDate

/** The food diary as the Tracking tab's menu or a schedule event opens it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class FoodDiaryTest {
    /**
     * open() sets this, or a test sets it from openTab when it starts on another tab.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() = TestBackend.start()

    /** The Tracking tab, then its Food Diary row. */
    private fun open() {
        activity = openTab(R.id.navigation_tracking)
        pick(activity.list(R.id.tracking_menu_items_list, 7), "Food Diary")
        // Four titles is today's seeded meal list, so open() returns only after the diary has
        // loaded today.
        await { mealList() != null && meals().size == 4 }
    }

    @After
    fun stop() = TestBackend.stop()

    @Test
    fun todaysFoodDiaryEventOpensItOnTodayWithMealsAndDrinksPages() {
        activity = openTab(R.id.navigation_schedule)
        val events = activity.findViewById<RecyclerView>(R.id.schedule_day_list_view)
        // The schedule's three events must all be in the adapter before one is picked by title.
        await { events.adapter!!.itemCount == 3 }
        pick(events, "Food diary", R.id.schedule_item_title)
        // The first action button of the event's dialog is what opens the diary.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_btn_1).performClick()
        await { mealList() != null && meals().size == 4 }
        // Opening from the schedule also moves the bottom navigation to the Tracking tab.
        assertEquals(R.id.navigation_tracking, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        // The date label shows today in serverDate form.
        assertEquals(Date().serverDate(), activity.findViewById<TextView>(R.id.foodDiaryDate).text)
        assertEquals(activity.findViewById<TextView>(R.id.foodDiaryCalendar).currentTextColor, activity.findViewById<TextView>(R.id.foodDiaryDate).currentTextColor)
        val tabs = activity.findViewById<TabLayout>(R.id.foodDiaryTabs)
        assertEquals(listOf("Meals", "Drinks"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The page lists the seeded meal, then the trainer feedback, MyFitnessPal and macros rows,
        // in that order.
        assertEquals(listOf("Breakfast", "Trainer Feedback", "MyFitnessPal", "Daily Macros Totals"), meals())
        assertEquals("Oats with banana", cell(mealList(), 0, R.id.food_diary_meal_summary))
    }

    @Test
    fun aDayOfTheLoadedWeekNeedsNoFetchAndShowsItsOwnTotals() {
        open()
        // The view model is read directly, so totals can be checked apart from what is drawn.
        val diary = TrackingCoordinator.foodDiaryViewModel
        val today = Calendar.getInstance()
        // the seed has MyFitnessPal meals today and yesterday; on a Monday yesterday is last week
        val monday = today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
        // The other day stays in the loaded week. On a Wednesday it is Tuesday, showing two rows
        // and 720 calories. On a Monday it is Tuesday, which has no meals, so the list is empty
        // and totals are null.
        val other = (today.clone() as Calendar).apply { add(Calendar.DATE, if (monday) 1 else -1) }
        // The server is down before any pick, so a day that needed a fetch would end in an error
        // dialog.
        ReplacementServer.stop()
        pickDay(other)
        await { meals() == if (monday) listOf() else listOf("MyFitnessPal", "Daily Macros Totals") }
        assertEquals(other.time.serverDate(), activity.findViewById<TextView>(R.id.foodDiaryDate).text)
        assertEquals(if (monday) null else 720.0, diary.totals.value?.calories)
        pickDay(today)
        await { meals().size == 4 }
        assertEquals(1000.0, diary.totals.value?.calories)
        // No error dialog is showing, so neither day in the loaded week made a request.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // a day of another week is fetched: its failure ends the loading overlay behind the retry
        pickDay((today.clone() as Calendar).apply { add(Calendar.DATE, 7) })
        // DatePickerDialog is also an AlertDialog, so it is excluded, and only the error dialog
        // can satisfy the wait.
        await { ShadowAlertDialog.getLatestAlertDialog().let { it !is DatePickerDialog && it.isShowing } }
        assertEquals(View.GONE, diary.loading.value)
    }

    @Test
    fun addedMealWithItsSuggestedItemAndPhotoIsSavedAndShown() {
        open()
        activity.findViewById<View>(R.id.food_diary_add_meal_btn).performClick()
        val add = dialog("foodDiaryAddMeal")
        // Row 1 is the meal's name and row 2 its description.
        formField(add, 1).setText("Lunch")
        formField(add, 2).setText("banana and egg")
        val suggestions = add.requireView().findViewById<RecyclerView>(R.id.add_meal_food_suggestions)
        // Suggestions come from the description's words. The looper clock in await lets the
        // debounced search run.
        await { cells(suggestions, R.id.food_item_title) == listOf("Banana", "Egg") }
        // The second suggestion, Egg, is tapped. The saved meal then holds only egg, under its
        // lowercase food_name.
        suggestions.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // This temp file only gives the picker result a URI to hand back.
        val photo = File.createTempFile("meal", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        add.requireView().findViewById<View>(R.id.food_diary_meal_add_photo).performClick()
        // The read permission is granted before an entry is chosen. clickOnItem(1) then takes the
        // second entry of the list the add-photo button showed.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // This is the picker launched by that choice. The photo's URI is returned to it as a
        // successful result.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        save(add)
        // The save has finished only when the list shows Lunch and the dialog has also been
        // removed.
        await { meals().contains("Lunch") && !add.isAdded }
        val lunch = TrackingCoordinator.foodDiaryViewModel.meals.value!!.first { it.name == "Lunch" }
        assertEquals("banana and egg", lunch.description)
        assertEquals(listOf("egg"), lunch.food_items!!.map { it.food_name })
        // A non-empty photo_url shows the upload produced a URL that was stored with the meal.
        assertTrue(lunch.photo_url.isNotEmpty())
    }

    @Test
    fun aSearchResultAddsItsItemToTheMeal() {
        open()
        activity.findViewById<View>(R.id.food_diary_add_meal_btn).performClick()
        val add = dialog("foodDiaryAddMeal")
        // Search opens a second dialog, with its own tag, on top of the add form.
        add.requireView().findViewById<View>(R.id.search).performClick()
        val search = dialog("foodDiarySearch")
        search.requireView().findViewById<EditText>(R.id.search_input).setText("banana")
        val results = search.requireView().findViewById<RecyclerView>(R.id.search_results)
        await { cells(results, R.id.food_item_title) == listOf("Banana", "Banana Protein Bar") }
        results.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Choosing a result dismisses the search dialog. The item then shows in the add form's
        // item list.
        await { !search.isAdded }
        val items = add.requireView().findViewById<RecyclerView>(R.id.add_meal_food_items)
        await { cells(items, R.id.food_item_title) == listOf("Banana Protein Bar") }
    }

    @Test
    fun editedMealIsSavedAndADeletedOneGoneAfterConfirming() {
        open()
        // Tapping a meal row opens the edit form, pre-filled with that meal.
        mealList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = dialog("foodDiaryEditMeal")
        assertEquals("Breakfast", formField(edit, 1).text.toString())
        val items = edit.requireView().findViewById<RecyclerView>(R.id.add_meal_food_items)
        await { cells(items, R.id.food_item_title) == listOf("Oatmeal", "Banana") }
        // The first item, Oatmeal, is deleted, so the saved meal keeps only banana.
        items.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        formField(edit, 1).setText("Late breakfast")
        save(edit)
        await { meals().first() == "Late breakfast" && !edit.isAdded }
        assertEquals(listOf("banana"), TrackingCoordinator.foodDiaryViewModel.meals.value!!.first().food_items!!.map { it.food_name })

        mealList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val again = dialog("foodDiaryEditMeal")
        again.requireView().findViewById<View>(R.id.food_diary_meal_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once Late breakfast is deleted, Trainer Feedback becomes the first row.
        await { meals().first() == "Trainer Feedback" && !again.isAdded }
    }

    @Test
    fun closedMealFormsOutliveTheirFailedSaveAndDelete() {
        open()
        // each form is closed while its request waits on a silent port, which then fails it
        activity.findViewById<View>(R.id.food_diary_add_meal_btn).performClick()
        val add = dialog("foodDiaryAddMeal")
        formField(add, 1).setText("Dinner")
        TestBackend.closedWhileFailing(add) { save(add) }
        val delete = { form: DialogFragment ->
            form.requireView().findViewById<View>(R.id.food_diary_meal_delete).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // The ::save reference and the delete lambda are both (DialogFragment) -> Unit, so the
        // edit form is sent once with a save and once with a delete.
        for (send in listOf(::save, delete)) {
            mealList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val form = dialog("foodDiaryEditMeal")
            // The result is unused. The call waits for the form's three rows before the request is
            // sent.
            formField(form, 1)
            TestBackend.closedWhileFailing(form) { send(form) }
        }
    }

    @Test
    fun drinksChangeByOneNeverBelowZeroAndAreSaved() {
        open()
        activity.findViewById<ViewPager>(R.id.foodDiaryViewPager).currentItem = 1
        val drinks = activity.findViewById<RecyclerView>(R.id.food_diary_drinks_list_view)
        // Each drinks row shows its own total, in adapter order.
        await { cells(drinks, R.id.food_diary_drink_total) == listOf("4", "1", "0", "0", "1", "0") }
        // Row 2 is already 0, so this decrease leaves it at 0. The two increases then take row 0
        // from 4 to 6.
        drinks.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.food_diary_drink_quantity_decrease).performClick()
        repeat(2) { drinks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.food_diary_drink_quantity_increase).performClick() }
        await { cells(drinks, R.id.food_diary_drink_total) == listOf("6", "1", "0", "0", "1", "0") }
        // a failed save ends the saving overlay and offers a retry
        ReplacementServer.stop()
        activity.findViewById<View>(R.id.food_diary_drinks_button).performClick()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Once the save has failed, the saving overlay is gone even while the retry dialog shows.
        assertEquals(View.GONE, TrackingCoordinator.foodDiaryViewModel.saving.value)
        // The dialog is dismissed first, so a later check of the latest dialog cannot match this
        // stale one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        ReplacementServer.start(URL(TestBackend.url).port)
        activity.findViewById<View>(R.id.food_diary_drinks_button).performClick()
        await { TrackingCoordinator.foodDiaryViewModel.saving.value == View.GONE }
        activity.onBackPressed()
        pick(activity.list(R.id.tracking_menu_items_list, 7), "Food Diary")
        // After leaving and reopening the diary, the water count of 6 is still there.
        await { TrackingCoordinator.foodDiaryViewModel.drinks.value?.water == 6 }
        // a save that fails only once the diary is left is ignored
        activity.findViewById<ViewPager>(R.id.foodDiaryViewPager).currentItem = 1
        TestBackend.failingLate {
            activity.findViewById<View>(R.id.food_diary_drinks_button).performClick()
            activity.onBackPressed()
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    @Test
    fun myFitnessPalMealsAndDailyTotals() {
        open()
        // Row 2 is the MyFitnessPal row, and it opens that meal dialog.
        mealList().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val mfp = dialog("foodDiaryMfp").requireView().findViewById<RecyclerView>(R.id.mfp_meal_list_view)
        await { cells(mfp, R.id.mfp_meal_title) == listOf("Breakfast", "Lunch") }
        val lunch = mfp.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.mfp_meal_items)
        assertEquals("610.0", cell(lunch, 0, R.id.mfp_item_value))
        // The Lunch meal holds eight value rows. Its first one reads 610.0.
        assertEquals(8, lunch.adapter!!.itemCount)

        mealList().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val totals = dialog("foodDiaryMfpTotals").requireView().findViewById<RecyclerView>(R.id.mfp_totals_list)
        await { cells(totals, R.id.mfp_item_label).size == 8 }
        // The first total matches the 1000 calories the view model holds for today.
        assertEquals("1000.0", cell(totals, 0, R.id.mfp_item_value))
    }

    private fun mealList() = activity.findViewById<RecyclerView>(R.id.food_diary_meals_list_view)

    private fun meals() = cells(mealList(), R.id.food_diary_meal_title)

    /**
     * Children are read in layout order, not by adapter position, so only the rows on screen are
     * seen.
     */
    private fun cells(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    private fun cell(list: RecyclerView, position: Int, id: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    private fun dialog(tag: String): DialogFragment {
        // A fragment is found by tag before its view exists, so the wait is for the view.
        await { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** The text field of the meal form's row (0 date, 1 name, 2 description). */
    private fun formField(dialog: DialogFragment, row: Int): EditText {
        val form = dialog.requireView().findViewById<RecyclerView>(R.id.add_meal_form)
        await { form.childCount == 3 }
        // The field is taken as the second child of the row's ViewGroup.
        return (form.getChildAt(row) as android.view.ViewGroup).getChildAt(1) as EditText
    }

    private fun save(dialog: DialogFragment) {
        // The toolbar action is fired directly instead of clicking a menu view.
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
    }

    private fun pickDay(day: Calendar) {
        // The calendar view opens a DatePickerDialog, and the day is set on its picker.
        activity.findViewById<View>(R.id.foodDiaryCalendar).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        // Letting 100 ms of looper time pass allows the work the date change triggers to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Waits as TestBackend does, with the clock running for layout passes and the debounced search. */
    private fun await(condition: () -> Boolean) = TestBackend.await {
        // Each poll moves the clock 20 ms and then tests the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }
}
