package taldarel.application.workout.results

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import taldarel.TestBackend
import taldarel.TestBackend.await
import taldarel.application.workout.WorkoutActivity
import taldarel.application.workout.results.add.WorkoutResultAddFragment
import taldarel.application.workout.results.detail.WorkoutResultsDetailFragment
import taldarel.application.workout.timer.WorkoutTimerViewModel
import taldarel.application.workout.video.WorkoutVideoFragment
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

@RunWith(RobolectricTestRunner::class)
class WorkoutResultsTest {
    private val api get() = NetworkProvider.ptdApi()
    private val ids get() = UserPreferences().identifiers!!
    private lateinit var activity: AppCompatActivity
    private val squat get() = WorkoutCoordinator.workoutViewModel.exerciseModels[0]
    private fun records() = api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!
        .records_by_day.orEmpty().sumOf { it.sets.size }

    @Before
    fun start() {
        TestBackend.start()
        val workout: Workout = api.getProgram(ids.trainer, ids.client, 1).execute().body()!!.apply { mapResultsToExercises() }.workout(1)
        activity = Robolectric.buildActivity(WorkoutActivity::class.java, WorkoutActivity.newIntent(RuntimeEnvironment.getApplication(), workout, null)).setup().get()
        activity.findViewById<View>(R.id.workout_start_btn).performClick()
        await { activity.findViewById<RecyclerView>(R.id.workout_list_view)?.childCount ?: 0 > 0 }
    }

    @After
    fun stop() = TestBackend.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    private fun fields(form: View) = form.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).let { row -> (row as? android.view.ViewGroup)?.getChildAt(1) as? EditText ?: (row as? android.view.ViewGroup)?.getChildAt(0) as? EditText } }
    }
    private fun save(form: View) = form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

    @Test
    fun aResultIsAddedFromThePreviewRow() {
        val before = records()
        val preview = activity.findViewById<RecyclerView>(R.id.workout_list_view).getChildAt(1).findViewById<RecyclerView>(R.id.workout_exercise_preview_list_view)
        preview.getChildAt(0).performClick()
        idle()
        val form = dialog("addResult").requireView()
        val columns = squat.exercise.exResults!!.columnsSorted
        fields(form).drop(1).zip(columns).forEach { (field, _) -> field.setText("5") }
        save(form)
        await { squat.setCount == 1 }
        assertEquals(before + 1, records())
    }

    @Test
    fun aRequiredFieldBlocksSaving() {
        WorkoutCoordinator.workoutViewModel.didSelectListAddResult(squat, null, 0)
        idle()
        val fragment = dialog("addResult") as WorkoutResultAddFragment
        // The date is required: emptied, the form is not sent
        val before = records()
        val formField = WorkoutResultAddFragment::class.java.getDeclaredField("formBuilder").apply { isAccessible = true }
        val builder = formField.get(fragment) as com.thejuki.kformmaster.helper.FormBuildHelper
        (builder.elements[0] as com.thejuki.kformmaster.model.FormPickerDateElement).dateValue = null
        save(fragment.requireView())
        idle()
        assertEquals("This field is required.", builder.elements[0].error)
        assertEquals(View.GONE, fragment.viewModel.saving.value)
        assertEquals(before, records())
    }

    @Test
    fun pastResultsListChartOptionsAndEditDelete() {
        WorkoutCoordinator.workoutViewModel.didSelectPastResults(squat.exercise)
        idle()
        val detail = dialog("results") as WorkoutResultsDetailFragment
        val list = detail.requireView().findViewById<RecyclerView>(R.id.workout_results__list)
        await { list.childCount > 0 }

        // Options: this program only, saved in preferences, and the list reloads on close
        detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        idle()
        val options = dialog("resultOptions").requireView()
        options.findViewById<RecyclerView>(R.id.filterOptions).getChildAt(1).performClick()
        assertEquals(1, UserPreferences().resultsFilter)
        options.findViewById<Toolbar>(R.id.toolbar).getChildAt(0).performClick()
        idle()

        // Edit the newest set, then delete it
        val vm = WorkoutCoordinator.workoutResultsViewModel
        val result = vm.result.value!!
        val day = result.recordsByDaySorted.last()
        val before = records()
        vm.didSelectEditResult(result, day.setsSorted.first(), 0, day.date)
        idle()
        val edit = dialog("editResult").requireView()
        fields(edit)[1].setText("99")
        save(edit)
        await { api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!.records_by_day!!.any { d -> d.sets.any { s -> s.records.any { it.record == "99" } } } }

        vm.didSelectEditResult(vm.result.value!!, day.setsSorted.first(), 0, day.date)
        idle()
        (dialog("editResult") as taldarel.application.workout.results.edit.WorkoutResultEditFragment).deleteRecord()
        await { records() == before - 1 }
    }

    @Test
    fun aRecordedFormVideoIsUploaded() {
        WorkoutCoordinator.workoutViewModel.didSelectVideo(squat.exercise)
        idle()
        val video = dialog("video") as WorkoutVideoFragment
        video.nextVideoAbsolutePath = File.createTempFile("form", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path
        video.uploadVideo()
        await { !api.getExerciseResults(ids.trainer, ids.client, squat.exercise.detail_id).execute().body()!!.form_video_url.isNullOrEmpty() }
    }

    @Test
    fun theTimerBarStartsAndPausesTheStopwatch() {
        val bar = activity.findViewById<View>(R.id.workout_timer_stop_start)
        val timer = activity.supportFragmentManager.fragments.filterIsInstance<taldarel.application.workout.WorkoutFragment>().first().timerViewModel
        bar.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:03", timer.time.value)
        bar.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("00:03", timer.time.value)
        assertEquals("Stopwatch", timer.title.value)
    }
}
