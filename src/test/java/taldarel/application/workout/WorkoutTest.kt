/*
 * Robolectric UI tests drive the workout screen against a test backend that is started before each
 * test and stopped after it, reaching the screen through the Programs or Schedule tab as a user
 * does. The top-level helpers openWorkout and begin are shared with the results tests. openWorkout
 * returns the workout activity on its intro, and begin taps Start and waits until the exercise
 * list has rows. Views are read by id through text, rows and card. Several tests also read
 * WorkoutCoordinator's shared view model, so they depend on it holding the workout that was just
 * opened.
 */
package taldarel.application.workout

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.taldarel.ptd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.follow
import taldarel.idle
import taldarel.openTab
import taldarel.application.workout.card.WorkoutCardViewModel
import taldarel.application.workout.card.WorkoutCardsAdapter
import taldarel.application.workout.card.WorkoutCardsCompleteViewHolder
import taldarel.application.workout.instructions.WorkoutInstructionsFragment
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.Attachment
import taldarel.model.ScheduleEvent
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

@RunWith(RobolectricTestRunner::class)
class WorkoutTest {
    /**
     * A getter, so each use asks NetworkProvider again once the test's backend is running.
     */
    private val api get() = NetworkProvider.ptdApi()
    /**
     * A new UserPreferences is read on every use, and !! throws NullPointerException while no
     * identifiers are stored.
     */
    private val ids get() = UserPreferences().identifiers!!
    /**
     * Set by open or by the schedule test; card and text throw
     * UninitializedPropertyAccessException if it is read before that.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() = TestBackend.start()

    @After
    fun stop() = TestBackend.stop()

    /**
     * With begin = false the activity stays on its intro; the default taps Start and waits for the
     * exercise list.
     */
    private fun open(begin: Boolean = true) {
        activity = openWorkout().let { if (begin) it.begin() else it }
    }

    @Test
    fun theIntroCountsTheWorkoutAndLeadsInOrOut() {
        open(begin = false)
        // The ids are mapped in the order sections, exercises, circuits, so "2", "4" and "1" pair
        // with them in that order.
        assertEquals(listOf("2", "4", "1"), listOf(R.id.workout_total_sections, R.id.workout_total_exercises, R.id.workout_total_circuits).map { text(activity.window.decorView, it) })
        assertEquals("Warm up for ten minutes first.", text(activity.window.decorView, R.id.workout_intro_notes))
        // Home on the intro finishes the activity, so the second open below starts a fresh one
        // from the tabs.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)

        open()
        // Once begun, a WorkoutFragment is among the fragments and the action bar shows the
        // workout's name.
        assertTrue(activity.supportFragmentManager.fragments.any { it is WorkoutFragment })
        assertEquals("Strength A", activity.supportActionBar?.title)
    }

    @Test
    fun theListAndTheCardsShowTheExercises() {
        open()
        // getChildAt counts laid-out children, not adapter positions, so child 0 (the section
        // header) and child 1 (the first exercise) assume the list is still at its top.
        val list = activity.findViewById<RecyclerView>(R.id.workout_list_view)
        assertEquals("MAIN LIFTS", text(list.getChildAt(0), R.id.workout_section_title))
        val squat = list.getChildAt(1)
        assertEquals("Back squat", text(squat, R.id.workout_exercise_name))
        assertEquals("3 x 8 at 70%", text(squat, R.id.workout_exercise_params))
        assertTrue(text(squat, R.id.workout_card_footer_last_result).startsWith("Last: "))
        assertEquals(listOf("Weight", "Reps", "Notes"), rows(squat.findViewById(R.id.workout_exercise_preview_list_view)))

        // action_card switches the ViewPager to its second page, index 1, where the cards are.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_card))
        assertEquals(1, activity.findViewById<ViewPager>(R.id.workoutViewPager).currentItem)
        // Card 0 is the chapter card of the first section; its title is in mixed case while the
        // list header above is upper case.
        val chapter = card(0)
        assertEquals("Main lifts", text(chapter, R.id.workout_chapter_title))
        assertEquals("2 EXERCISES", text(chapter, R.id.workout_section_info))
        // card(1) scrolls there itself, so the assertion below checks only that card 1 is the
        // squat.
        chapter.findViewById<View>(R.id.letsGoButton).performClick()
        assertEquals("Back squat", text(card(1), R.id.workout_exercise_name))
    }

    @Test
    fun instructionsAndTheFullScreenVideoOpenFromAnExercise() {
        open()
        activity.findViewById<RecyclerView>(R.id.workout_list_view).getChildAt(1).findViewById<View>(R.id.exercise_info_btn).performClick()
        // The info button's fragment transaction is posted, and idling the main looper commits it
        // before findFragmentByTag looks for "instructions".
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val instructions = activity.supportFragmentManager.findFragmentByTag("instructions") as WorkoutInstructionsFragment
        assertEquals("Back squat", instructions.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("3 x 8 at 70%", text(instructions.requireView(), R.id.workout_instructions_params))

        // Robolectric records the started activity instead of running it, so nextStartedActivity
        // gives the intent the fullscreen button sent.
        card(1).findViewById<View>(R.id.exercise_fullscreen_btn).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The Attachment under "item" carries the video URL resolved against the backend's base
        // URL.
        assertEquals(TestBackend.url + "files/squat.mp4", started.getParcelableExtra<Attachment>("item")!!.url)
    }

    @Test
    fun theCompletionCardChecksInTheScheduledWorkout() {
        // From the Schedule tab: today's "Strength A" → its sheet → "View workout"
        val main = openTab(R.id.navigation_schedule)
        // await repeats until the row exists and was clicked; ?. gives null while the schedule
        // list has not loaded.
        await { row(main, R.id.schedule_day_list_view, R.id.schedule_item_title, "Strength A")?.performClick() != null }
        idle()
        // The sheet is a dialog, so its button is found through ShadowDialog and not in the
        // activity's views.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_btn_1).performClick()
        // follow gives the activity started from main, and begin taps Start on it.
        activity = (follow(main, WorkoutActivity::class.java) as AppCompatActivity).begin()
        // The completion card is asked for at position cardSections.size, one past the last
        // section card.
        val complete = card(WorkoutCoordinator.workoutViewModel.cardSections.size)
        complete.findViewById<View>(R.id.workout_complete_checkin).performClick()
        // Polls the backend until event 1 is stored as checked in "yes".
        await { api.getScheduleEvent(ids.trainer, ids.client, 1).execute().body()!!.checked_in_as == "yes" }
        assertEquals(View.GONE, complete.findViewById<View>(R.id.workout_complete_checkin).visibility)
    }

    @Test
    fun theCheckInButtonShowsOnlyForAnEventNotCheckedIn() {
        // The adapter is built on the application context alone, so binding is checked without any
        // activity.
        val adapter = WorkoutCardsAdapter(RuntimeEnvironment.getApplication())
        val event = api.getScheduleEvent(ids.trainer, ids.client, 1).execute().body()!!
        fun shown(event: ScheduleEvent?): Boolean {
            adapter.event = event
            // View type 2 must produce a WorkoutCardsCompleteViewHolder, or the cast below throws;
            // binding at position 0 reads adapter.event.
            val holder = adapter.createViewHolder(android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 2)
            adapter.bindViewHolder(holder, 0)
            return (holder as WorkoutCardsCompleteViewHolder).checkin.visibility == View.VISIBLE
        }
        // Of these four cases, null and "yes" hide the button, while the event as served and
        // "missed" show it; so the served event must not already be "yes".
        assertEquals(listOf(false, true, false, true), listOf(null, event, event.copy(checked_in_as = "yes"), event.copy(checked_in_as = "missed")).map { shown(it) })
    }

    @Test
    fun theListAndTheCardsShareOneExerciseState() {
        open()
        // cardSections[1] is the first exercise card, right after the chapter card at 0.
        val card = WorkoutCoordinator.workoutViewModel.cardSections[1] as WorkoutCardViewModel
        val record = card.exercise.exResults!!.latest_record!!
        // The update goes only through the card's exerciseViewModel, yet both the list row and the
        // card must show it.
        card.exerciseViewModel.updateLastResult(record, card.id)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Sets saved: 1", text(activity.findViewById<RecyclerView>(R.id.workout_list_view).getChildAt(1), R.id.workout_card_footer_sets))
        assertEquals("Sets saved: 1", text(card(1), R.id.workout_card_footer_sets))
    }

    /**
     * Scrolling makes the holder bound and idling runs the layout; !! throws if the position still
     * has no holder.
     */
    private fun card(position: Int): View {
        val cards = activity.findViewById<RecyclerView>(R.id.workout_cards_view)
        cards.scrollToPosition(position)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return cards.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Throws if the view holds no TextView with this id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Only the laid-out preview rows are read, in order.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { text(list.getChildAt(it), R.id.exercise_preview_row_label) }
}

/** From the app's start as a user gets there: Programs tab → "Strength Base" → "Strength A", whose broadcast MainActivity turns into the workout screen. */
internal fun openWorkout(): AppCompatActivity {
    // openTab returns the main activity with the Programs tab shown.
    val main = openTab(R.id.navigation_programs)
    await { row(main, R.id.programs_list, R.id.workout_item_title, "Strength Base")?.performClick() != null }
    // The workouts list is only filled after the program click, so this second await keeps polling
    // until "Strength A" appears.
    await { row(main, R.id.workouts_list, R.id.workout_item_title, "Strength A")?.performClick() != null }
    return follow(main, WorkoutActivity::class.java) as AppCompatActivity
}

/** Taps "Start" on the intro: the exercise list. */
internal fun AppCompatActivity.begin() = apply {
    findViewById<Button>(R.id.workout_start_btn).performClick()
    // (childCount ?: 0) > 0: the wait ends once the list exists and has at least one child.
    await { findViewById<RecyclerView>(R.id.workout_list_view)?.childCount ?: 0 > 0 }
}

/**
 * Returns the first laid-out row whose label equals text, or null when the list is absent or not
 * yet filled.
 */
private fun row(activity: Activity, list: Int, label: Int, text: String): View? = activity.findViewById<RecyclerView>(list)
    ?.let { rows -> (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(label).text == text } }
