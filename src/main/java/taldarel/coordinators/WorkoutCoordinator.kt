/*
 * Runs the workout screen flow as a single shared object: it swaps the intro and workout screens
 * into one container, opens dialogs for instructions, past results, chart options, video
 * comparison and adding or editing results, and builds the view model for each screen. Each show
 * method first stores its selection (exercise, result, set, card id or field) in fields, and
 * create later passes those fields to the view model constructors, so a selection must be stored
 * before its view model is built. View models get method references back into this object, which
 * is how their actions trigger navigation. The workout itself is kept as JSON in the default
 * shared preferences. start or update must run before any show method, since the activity is
 * lateinit.
 */
package taldarel.coordinators

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.taldarel.ptd.R
import taldarel.App
import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.application.workout.WorkoutFragment
import taldarel.application.workout.WorkoutViewModel
import taldarel.application.workout.instructions.WorkoutInstructionsFragment
import taldarel.application.workout.instructions.WorkoutInstructionsViewModel
import taldarel.application.workout.intro.WorkoutIntroFragment
import taldarel.application.workout.intro.WorkoutIntroViewModel
import taldarel.application.workout.results.add.WorkoutResultAddFragment
import taldarel.application.workout.results.add.WorkoutResultAddViewModel
import taldarel.application.workout.results.detail.WorkoutResultsDetailFragment
import taldarel.application.workout.results.detail.WorkoutResultsViewModel
import taldarel.application.workout.results.detail.chart.WorkoutResultsChartOptionsFragment
import taldarel.application.workout.results.edit.WorkoutResultEditFragment
import taldarel.application.workout.results.edit.WorkoutResultEditViewModel
import taldarel.application.workout.video.WorkoutVideoFragment
import taldarel.application.workout.video.WorkoutVideoViewModel
import taldarel.model.Exercise
import taldarel.model.ExerciseResult
import taldarel.model.ResultSet
import taldarel.model.ScheduleEvent
import taldarel.model.Workout

object WorkoutCoordinator : Coordinator, ViewModelProvider.Factory {

    /**
     * Shared preferences key holding the JSON-encoded current workout.
     */
    private const val KEY_WORKOUT = "ptd.workout"

    /**
     * Holds only the last activity passed to start or update; every fragment transaction runs on
     * its fragment manager.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Looks up the default preferences again on every access rather than caching them.
     */
    private val sharedPreferences: SharedPreferences? get() =
        PreferenceManager.getDefaultSharedPreferences(App.appContext)
    /**
     * Selection fields are written by the show methods and read by create; building a view model
     * that needs one before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedExercise: Exercise
    private lateinit var selectedResult: ExerciseResult
    private lateinit var selectedResultSet: ResultSet
    private var selectedResultSetNumber = 0
    private lateinit var selectedResultDate: String
    private lateinit var exerciseModel: WorkoutExerciseViewModel
    private var exerciseCardId: String? = null
    private var addResultField = 0

    /**
     * Cached view models, so repeated property reads return the same instance instead of a new
     * one.
     */
    private var workoutModel: WorkoutViewModel? = null
    private var workoutResultsModel: WorkoutResultsViewModel? = null
    private var workoutResultOptionsModel: WorkoutResultsViewModel? = null
    private var resultDetailFragment: WorkoutResultsDetailFragment? = null

    /**
     * Passed unchanged into each newly built WorkoutViewModel; null is allowed.
     */
    var event: ScheduleEvent? = null

    override fun start(activity: FragmentActivity) {
        this.activity = activity
        showIntro()
    }

    override fun update(activity: FragmentActivity) {
        this.activity = activity
    }

    private fun showIntro() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.workoutContainer, WorkoutIntroFragment.newInstance())
            .commit()
    }

    private fun showWorkout() {
        // Clearing the cache makes the next workoutViewModel read build a fresh model from the
        // current stored workout.
        workoutModel = null
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.workoutContainer, WorkoutFragment.newInstance())
            .commit()
    }

    private fun dismissWorkout() {
        activity.finish()
    }

    private fun showInstructions(exercise: Exercise) {
        selectedExercise = exercise
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Putting the dialog transaction on the back stack lets the back button remove the dialog.
        transaction.addToBackStack(null)
        WorkoutInstructionsFragment.newInstance().show(transaction, "instructions")
    }

    private fun showPastResults(exercise: Exercise) {
        selectedExercise = exercise
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        // The reference is kept so reloadResults can tell this dialog to refresh after an edit.
        resultDetailFragment = WorkoutResultsDetailFragment.newInstance()
        resultDetailFragment?.show(transaction, "results")
    }

    private fun showResultTrackingChartOptions(viewModel: WorkoutResultsViewModel) {
        // The caller's results model is reused for the options dialog for as long as it still
        // belongs to the selected exercise.
        workoutResultOptionsModel = viewModel
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        WorkoutResultsChartOptionsFragment.newInstance().show(transaction, "resultOptions")
    }

    private fun showVideoComparison(exercise: Exercise) {
        selectedExercise = exercise
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        WorkoutVideoFragment.newInstance().show(transaction, "video")
    }

    private fun showAddResult(model: WorkoutExerciseViewModel, id: String?, field: Int) {
        exerciseModel = model
        exerciseCardId = id
        addResultField = field
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        WorkoutResultAddFragment.newInstance().show(transaction, "addResult")
    }

    private fun showEditResult(result: ExerciseResult, set: ResultSet, setNumber: Int, date: String) {
        selectedResult = result
        selectedResultSet = set
        selectedResultSetNumber = setNumber
        selectedResultDate = date
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        WorkoutResultEditFragment.newInstance().show(transaction, "editResult")
    }

    private fun reloadResults() {
        // Does nothing if no results dialog has been shown yet.
        resultDetailFragment?.reloadResults()
    }

    var workout: Workout
        get() {
            // Every read decodes a new Workout, so changes to a returned object are kept only
            // after it is assigned back through the setter.
            val json = sharedPreferences?.getString(KEY_WORKOUT, null)
            return Gson().fromJson(json, Workout::class.java)
        }
        set(value) {
            val json = Gson().toJson(value)
            // apply stores the value in memory at once and writes it to disk in the background.
            sharedPreferences?.edit()?.putString(KEY_WORKOUT, json)?.apply()
        }

    val workoutIntroViewModel get() = create(WorkoutIntroViewModel::class.java)
    /**
     * Built once and then cached; only showWorkout clears the cache.
     */
    val workoutViewModel get() = workoutModel ?: create(WorkoutViewModel::class.java).apply {
        workoutModel = this
    }
    val workoutInstructionsViewModel get() = create(WorkoutInstructionsViewModel::class.java)
    // Reuse the cached model while it still belongs to the selected exercise
    val workoutResultsViewModel get() = workoutResultsModel?.run {
        // Example: the cached model is for exercise 5 and exercise 7 is now selected, so a new
        // model is built and replaces the cache.
        if (parentExercise?.exercise_id == selectedExercise.exercise_id) this
        else create(WorkoutResultsViewModel::class.java).apply {
            workoutResultsModel = this
        }
    } ?: create(WorkoutResultsViewModel::class.java).apply {
        workoutResultsModel = this
    }
    val workoutResultAddViewModel get() = create(WorkoutResultAddViewModel::class.java)
    val workoutResultEditViewModel get() = create(WorkoutResultEditViewModel::class.java)
    val workoutVideoViewModel get() = create(WorkoutVideoViewModel::class.java)
    /**
     * Follows the same cache-or-rebuild rule as workoutResultsViewModel, but uses its own cache
     * slot.
     */
    val workoutResultOptionsViewModel get() = workoutResultOptionsModel?.run {
        if (parentExercise?.exercise_id == selectedExercise.exercise_id) this
        else create(WorkoutResultsViewModel::class.java).apply {
            workoutResultOptionsModel = this
        }
    } ?: create(WorkoutResultsViewModel::class.java).apply {
        workoutResultOptionsModel = this
    }

    /**
     * Maps each requested class to a constructor call; any other class throws
     * IllegalArgumentException, and the result is cast to T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        WorkoutIntroViewModel::class.java -> WorkoutIntroViewModel(workout, ::showWorkout, ::dismissWorkout)
        // showAddResult is passed for two separate callbacks, so both actions open the same
        // add-result dialog.
        WorkoutViewModel::class.java -> WorkoutViewModel(workout, event, ::showPastResults, ::showVideoComparison, ::showInstructions, ::showAddResult, ::showAddResult)
        WorkoutInstructionsViewModel::class.java -> WorkoutInstructionsViewModel(selectedExercise)
        WorkoutResultsViewModel::class.java -> WorkoutResultsViewModel(selectedExercise, ::showEditResult, ::showResultTrackingChartOptions, ::reloadResults)
        // Goes through the workoutViewModel property, so the add dialog shares the cached workout
        // model instead of getting a new one.
        WorkoutResultAddViewModel::class.java -> WorkoutResultAddViewModel(exerciseModel, workoutViewModel, exerciseCardId, addResultField)
        // reloadResults is passed so that saving an edit can refresh the open results dialog.
        WorkoutResultEditViewModel::class.java -> WorkoutResultEditViewModel(selectedExercise, selectedResult, selectedResultSet, selectedResultSetNumber, selectedResultDate, ::reloadResults)
        WorkoutVideoViewModel::class.java -> WorkoutVideoViewModel(selectedExercise)
        else -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
    } as T
}
