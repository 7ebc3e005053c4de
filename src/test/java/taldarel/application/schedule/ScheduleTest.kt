/*
 * Robolectric tests of the Schedule tab: the day and week lists, picking dates, check-ins by
 * button and by swipe, the event sheet and its actions, moving, adding and deleting events, and
 * how failed requests leave the screen. Each test opens the tab through open(), which waits until
 * the day list shows the expected titles. It then drives the views and checks the results both on
 * screen and on the backend, through api calls run synchronously with execute(). The helpers read
 * only laid-out RecyclerView children, and idle() advances the main looper so that dialogs and
 * sheets exist before they are read. start() and stop() bracket every test with a fresh backend
 * and a reset RateLimiter.
 */
package taldarel.application.schedule

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import taldarel.App
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.forms.detail.FormFragment
import taldarel.application.main.MainActivity
import taldarel.application.tracking.resultsTracking.list.ResultsTrackingListFragment
import taldarel.application.workout.WorkoutActivity
import taldarel.coordinators.ScheduleCoordinator
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.shared.helpers.Notification
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.helpers.longDateTime
import taldarel.shared.helpers.mediumDate
import taldarel.shared.helpers.serverDate
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.VideoPlayerActivity
import taldarel.store.JWTToken
import taldarel.follow
import taldarel.openTab

/** The Schedule tab from the app's start, against the replacement backend (seed client: events from 3 days ago to 5 days ahead). */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    /**
     * Replaced after the recreate in anOwnEventAddedFromTheFormShowsInTheSchedule, so that the
     * helpers read the current activity.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use calls NetworkProvider.ptdApi() again instead of keeping one instance.
     */
    private val api get() = NetworkProvider.ptdApi()
    /**
     * Today's titles, in the order the day list shows them. open() waits for exactly this list by
     * default.
     */
    private val todays = listOf("Strength A", "Drink 2L of water", "Food diary")

    @Before
    fun start() {
        TestBackend.start()
        RateLimiter.resetAll()
    }

    @After
    fun stop() = TestBackend.stop()

    private fun open(today: List<String> = todays) {
        activity = openTab(R.id.navigation_schedule)
        // Lists are compared for equality, so order and count must match, not only membership.
        await { rows() == today }
    }

    /**
     * A 2000dp-tall screen lets the lists lay out every row, since the helpers read only laid-out
     * children.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun todayAndTheWeekInTimeAndDateOrder() {
        open()
        // The day header starts on today's date.
        assertEquals(Date().serverDate(), text(R.id.scheduleDate))
        // the header's labels take the bar's light text, as its Calendar button does
        val light = activity.findViewById<TextView>(R.id.scheduleCalendar).currentTextColor
        assertEquals(listOf(light, light), listOf(R.id.scheduleDate, R.id.scheduleWeek).map { activity.findViewById<TextView>(it).currentTextColor })
        assertEquals("Schedule", activity.supportActionBar?.title)
        val tabs = activity.findViewById<TabLayout>(R.id.scheduleTabs)
        assertEquals(listOf("Day", "Week"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // Selects the Week tab; idle() lets the week list be built.
        tabs.getTabAt(1)!!.select()
        idle()
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves the
        // calendar back to this week's Monday. On a Monday it stays on today.
        val monday = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
        val week = (0..6).map { day(monday.time, it) }
        // The expected headings are the seed days, from 3 days back to 5 ahead, that fall within
        // this Monday-to-Sunday week, in date order. On a Wednesday that is offsets -2 to +4, so
        // all seven days; on a Monday it is offsets 0 to +5, so six days.
        val expected = (-3..5).map { day(Date(), it) }.filter { d -> week.any { it.serverDate() == d.serverDate() } }.map { it.mediumDate() }
        await { sections().map { it.first } == expected }
        // Today's section must list the same titles, in the same order, as the day view.
        assertEquals(todays, sections().first { it.first == Date().mediumDate() }.second)
        assertEquals("${week[0].serverDate()} - ${week[6].serverDate()}", text(R.id.scheduleWeek))
    }

    @Test
    fun aPickedDayInsideTheLoadedWeekIsRegroupedAndOneOutsideIsFetched() {
        open()
        // Every loading value is recorded. observeForever delivers any value already set straight
        // away, which is why the first entry is dropped below.
        val loading = mutableListOf<Int>()
        ScheduleCoordinator.scheduleViewModel.loading.observeForever { loading += it }
        // An event 7 days ahead at 10:00 is created directly on the backend, after the current
        // week was loaded.
        api.scheduleAddClientEvent(1, 101, day(Date(), 7, 10).serverDateTime(), "Next week check", "").execute()
        // Weeks here run Monday to Sunday, so on a Sunday tomorrow falls in the next week. In that
        // case the test picks yesterday, to stay inside the loaded week, and expects that day's
        // titles instead.
        val isSunday = Calendar.getInstance()[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY
        pick(day(Date(), if (isSunday) -1 else 1))
        await { rows() == if (isSunday) listOf("Drink 2L of water") else listOf("Fitness check", "Squat technique") }
        // A day inside the loaded week is regrouped locally, so loading must never become VISIBLE
        // after the initial value.
        assertFalse(View.VISIBLE in loading.drop(1))

        // Seven days ahead is always in the next week. This pick needs a fetch, which shows the
        // new event and turns loading VISIBLE.
        pick(day(Date(), 7))
        await { rows() == listOf("Next week check") }
        assertTrue(View.VISIBLE in loading)
        assertEquals(day(Date(), 7).serverDate(), text(R.id.scheduleDate))
    }

    @Test
    fun aCheckInFromTheButtonOrASwipeIsKeptByTheBackend() {
        open()
        // Strength A is checked in with its button, and Food diary by a right swipe of 60% of its
        // width.
        row("Strength A").findViewById<View>(R.id.checkin_btn).performClick()
        swipe(row("Food diary"), 0.6f)
        // Both check-ins are read from the backend by event id. The check-in spinner must also be
        // hidden on every laid-out row.
        await { checkedIn(1) == "yes" && checkedIn(3) == "yes" && rowViews().none { it.findViewById<View>(R.id.progressCheckin).isShown } }
        // A checked-in title is struck through.
        assertTrue(title(row("Strength A")).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    }

    @Test
    fun aHabitsCheckInCyclesThroughDoneSkippedAndOpen() {
        open()
        // Each click moves event 2 to its next state. The loop waits for the backend to reach that
        // state before clicking again, and the fourth click comes back to yes.
        for (state in listOf("yes", "no", "missed", "yes")) {
            row("Drink 2L of water").findViewById<View>(R.id.checkin_btn).performClick()
            await { checkedIn(2) == state }
        }
    }

    @Test
    fun theSheetShowsTheEventAndOpensItsWorkoutOrItsTrackingSection() {
        open()
        row("Strength A").performClick()
        idle()
        // Strength A is at 7:00 today. Its sheet shows the title, that time and a View workout
        // action.
        assertEquals(listOf("Strength A", day(Date(), 0, 7).longDateTime(), "View workout"), listOf(R.id.event_title, R.id.event_date, R.id.action_btn_1).map { sheetText(it) })
        sheet().findViewById<View>(R.id.action_btn_1).performClick()
        // The workout extra is read back as a Serializable Workout.
        val workout = follow(activity, WorkoutActivity::class.java)
        assertEquals("Strength A", (workout.intent.getSerializableExtra("workout") as Workout).title)

        // Each sheet is dismissed before the next row is tapped, since sheet() returns whichever
        // dialog opened last.
        sheet().dismiss()
        row("Food diary").performClick()
        idle()
        assertEquals("Log every meal", sheetText(R.id.event_notes))
        sheet().dismiss()
        pick(day(Date(), 2))
        await { rows() == listOf("Health questionnaire", "Weekly check-in") }
        row("Weekly check-in").performClick()
        idle()
        assertEquals(listOf("Add progress photos", "Add results data"), listOf(R.id.action_btn_1, R.id.action_btn_2).map { sheetText(it) })
        // The second action switches the bottom navigation to Tracking and shows the results list.
        sheet().findViewById<View>(R.id.action_btn_2).performClick()
        idle()
        assertEquals(R.id.navigation_tracking, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is ResultsTrackingListFragment }
    }

    @Test
    fun theSheetOpensTheAssessmentTheCoachingVideoAndTheForm() {
        open()
        pick(day(Date(), 1))
        await { rows() == listOf("Fitness check", "Squat technique") }
        // Each openAction taps the row, then the sheet's first action.
        openAction("Fitness check")
        await { activity.supportFragmentManager.findFragmentByTag("assessment") != null }
        openAction("Squat technique")
        // The video action starts VideoPlayerActivity; nextStartedActivity is read once here.
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        pick(day(Date(), 2))
        // Only the first row is awaited, because the form action belongs to that event.
        await { rows().firstOrNull() == "Health questionnaire" }
        openAction("Health questionnaire")
        await { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is FormFragment }
        assertTrue(ScheduleCoordinator.formViewModel.form.url.endsWith("/forms/1"))
    }

    @Test
    fun anEventMovedFromTheSheetShowsAtItsNewTime() {
        open()
        row("Strength A").performClick()
        idle()
        val sheet = sheet()
        // The date edit opens a DatePickerDialog. Confirming it unchanged keeps today, and the
        // TimePickerDialog that follows is set to 21:00.
        sheet.findViewById<View>(R.id.event_date_edit).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(21, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // At 21:00, Strength A sorts after today's other two events.
        await { rows() == listOf("Drink 2L of water", "Food diary", "Strength A") }
        assertEquals("9:00 PM - Workout", row("Strength A").findViewById<TextView>(R.id.schedule_item_date).text)
        // The sheet held in sheet is checked after the move, so its date label must update in
        // place.
        assertEquals(day(Date(), 0, 21).longDateTime(), sheet.findViewById<TextView>(R.id.event_date).text)
    }

    @Test
    fun moveIsOfferedOnlyWhereTheClientMayMoveEvents() {
        open()
        // A left swipe of 60% of the width on a movable event opens the date picker for moving it.
        swipe(row("Strength A"), -0.6f)
        assertTrue(ShadowDialog.getLatestDialog().let { it is DatePickerDialog && it.isShowing })
        ShadowDialog.getLatestDialog().dismiss()

        // a client whose trainer keeps the dates
        JWTToken(App.appContext).token = api.login("two@example.com", "client", "test").execute().body()!!.token
        // Once the stored token belongs to the second client, the limiter is reset before the tab
        // is opened again.
        RateLimiter.resetAll()
        open(listOf("Easy run"))
        swipe(row("Easy run"), -0.6f)
        // The latest dialog is still the date picker dismissed after the first swipe. A false
        // isShowing therefore means this swipe opened no new picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        row("Easy run").performClick()
        idle()
        // For this client the sheet hides the date edit.
        assertEquals(View.GONE, sheet().findViewById<View>(R.id.event_date_edit).visibility)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun anOwnEventAddedFromTheFormShowsInTheSchedule() {
        open()
        // The add button opens the form dialog tagged scheduleAddEvent.
        activity.findViewById<View>(R.id.schedule_add_event_btn).performClick()
        idle()
        val form = activity.supportFragmentManager.findFragmentByTag("scheduleAddEvent")!!.requireView()
        val save = { form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0) }
        // The title field is the second child of the form's second row.
        val title = (form.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1) as ViewGroup).getChildAt(1) as EditText
        // Saving with an empty title keeps the form open and sets the required error on the field.
        save()
        assertEquals("This field is required.", title.error)
        title.setText("Physio")
        save()
        await { "Physio" in rows() }
        // A successful save removes the form fragment.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("scheduleAddEvent") == null)

        // the form keeps its fields across a rotation, and an event saved as the form closes still shows
        idle(); idle()
        activity.findViewById<View>(R.id.schedule_add_event_btn).performClick()
        idle()
        // The form is open when the activity is recreated. The restored fragment is then looked up
        // by its tag in the new activity.
        activity = taldarel.recreate(activity)
        val again = activity.supportFragmentManager.findFragmentByTag("scheduleAddEvent") as DialogFragment
        ((again.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1) as ViewGroup).getChildAt(1) as EditText).setText("Dentist")
        // The form is saved, then dismissed at once, with pending transactions run, so it is
        // already closed right after the save starts. The new event must still reach the list.
        again.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        again.dismiss()
        activity.supportFragmentManager.executePendingTransactions()
        await { "Dentist" in rows() }
    }

    @Test
    fun anOwnEventsRowOffersItsOptionsAndDeleteRemovesIt() {
        open()
        // The own event is four days ahead.
        pick(day(Date(), 4))
        await { rows() == listOf("Physio appointment") }
        // Taps the row and returns the list inside the options dialog.
        fun options(): RecyclerView {
            row("Physio appointment").performClick()
            idle()
            return activity.supportFragmentManager.findFragmentByTag("options")!!.requireView().findViewById(R.id.list)
        }
        // a delete that fails only once the schedule is left is ignored
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        TestBackend.failingLate {
            // Index 1 is Delete, as the later check of the options shows. The schedule is then
            // left for Home.
            options().getChildAt(1).performClick()
            tabs.selectedItemId = R.id.navigation_home
            activity.supportFragmentManager.executePendingTransactions()
        }
        // Back on Schedule the event must still be listed after the delete inside the block.
        tabs.selectedItemId = R.id.navigation_schedule
        await { activity.findViewById<View>(R.id.scheduleCalendar) != null }
        pick(day(Date(), 4))
        await { rows() == listOf("Physio appointment") }
        val options = options()
        assertEquals(listOf("Move", "Delete", "Cancel"), (0 until options.childCount).map { (options.getChildAt(it) as TextView).text })
        // With the server stopped, Delete fails and raises an error AlertDialog. The server is
        // started again before its positive button retries.
        ReplacementServer.stop()
        options.getChildAt(1).performClick()
        await { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        TestBackend.start()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The event must be gone both from the list and from the backend, where fetching event 9
        // returns 404.
        await { rows().isEmpty() && api.getScheduleEvent(1, 101, 9).execute().code() == 404 }
        // the next fetch of the reminders cancels the removed event's
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // Reminders are read as the request codes of the PendingIntents scheduled with
        // AlarmManager. Event 9's reminder is still scheduled right after the delete.
        val reminders = { alarms.scheduledAlarms.map { shadowOf(it.operation).requestCode } }
        assertTrue(9 in reminders())
        // After the local scheduleEventsUpdated broadcast, code 9 must leave the scheduled alarms.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(Notification.scheduleEventsUpdated))
        await { 9 !in reminders() }
    }

    @Test
    fun failedLoadsAndCheckInsLeaveNoSpinnerAndNoChange() {
        open()
        val loading = ScheduleCoordinator.scheduleViewModel.loading
        api.scheduleDeleteClientEvent(1, 101, 1).execute() // removed on the server since the list was fetched
        // Strength A's action then runs for an event the server no longer has, and loading must
        // end GONE.
        openAction("Strength A")
        await { loading.value == View.GONE }
        pick(day(Date(), 1))
        await { rows() == listOf("Fitness check", "Squat technique") }
        ReplacementServer.stop()
        // With the server stopped, the Fitness check action fails, and loading must again end
        // GONE.
        openAction("Fitness check")
        await { loading.value == View.GONE }
        // The Squat technique item is taken from the view model so that its saving and isComplete
        // flags can be read after the failed check-in.
        val squat = ScheduleCoordinator.scheduleViewModel.dayItems.value!!.first { it.title == "Squat technique" }
        row("Squat technique").findViewById<View>(R.id.checkin_btn).performClick()
        await { !squat.saving }
        assertFalse(squat.isComplete)
        // Eight days ahead is outside the loaded week. Its fetch fails and raises an error dialog,
        // while loading stays GONE.
        pick(day(Date(), 8))
        await { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        assertEquals(View.GONE, loading.value)

        // a load that fails once the screen is left
        pick(day(Date(), 15))
        // Fifteen days ahead is picked and the tab is left at once. The test passes if the idle
        // that follows throws nothing.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        activity.supportFragmentManager.executePendingTransactions()
        idle()
    }

    /**
     * Advances the main looper clock by 500 ms, running the tasks due within that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Returns a copy of from shifted by days. When hour is given, minutes and seconds are zeroed
     * too, so day(Date(), 0, 7) is 07:00:00 today; milliseconds are kept.
     */
    private fun day(from: Date, days: Int, hour: Int? = null): Date = Calendar.getInstance().apply {
        time = from
        add(Calendar.DATE, days)
        if (hour != null) { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
    }.time

    /**
     * Reads the event's check-in state straight from the backend. body()!! throws if the call
     * returns no body.
     */
    private fun checkedIn(id: Int) = api.getScheduleEvent(1, 101, id).execute().body()!!.checked_in_as

    /**
     * Opens the calendar picker and moves its date; no button is pressed. Calendar months are
     * zero-based, as DatePicker expects.
     */
    private fun pick(date: Date) {
        activity.findViewById<View>(R.id.scheduleCalendar).performClick()
        val c = Calendar.getInstance().apply { time = date }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE])
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Returns whatever dialog opened last, so callers use it only right after a sheet opens.
     */
    private fun sheet() = ShadowDialog.getLatestDialog()

    private fun sheetText(id: Int) = sheet().findViewById<TextView>(id).text.toString()

    private fun openAction(title: String) {
        row(title).performClick()
        idle()
        sheet().findViewById<View>(R.id.action_btn_1).performClick()
        idle()
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.schedule_item_title)

    /**
     * Returns the laid-out children of a list, or empty when the list is missing or hidden. It
     * defaults to the day list.
     */
    private fun rowViews(list: RecyclerView? = activity.findViewById(R.id.schedule_day_list_view)) =
        if (list?.isShown != true) listOf() else (0 until list.childCount).map { list.getChildAt(it) }

    private fun rows() = rowViews().map { title(it).text.toString() }

    /**
     * Throws NoSuchElementException if no laid-out row has that title.
     */
    private fun row(title: String) = rowViews().first { title(it).text == title }

    /**
     * Each child of the week list is a section, made of its heading paired with the titles in its
     * nested list.
     */
    private fun sections(): List<Pair<String, List<String>>> {
        return rowViews(activity.findViewById(R.id.schedule_week_list_view)).map { section ->
            section.findViewById<TextView>(R.id.schedule_section_heading).text.toString() to
                rowViews(section.findViewById(R.id.schedule_section_list)).map { title(it).text.toString() }
        }
    }

    /** Drags a row's content sideways by a share of its width (right when positive) and lets it go. */
    private fun swipe(row: View, share: Float) {
        // The touch is at mid-height, with down, move and up 50 ms apart. With a width of 400, a
        // share of 0.6 moves from x 200 to 440, and a share of -0.6 moves to -40.
        val y = row.height / 2f
        val time = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, row.width / 2f, y, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, row.width * (0.5f + share), y, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, row.width * (0.5f + share), y, 0))
        idle()
    }
}
