/*
 * Drives navigation between the tracking screens by building every screen's view model itself and
 * giving it callbacks into this object's private show and reload methods, so view models can move
 * the user on without holding the activity. A show method first stores what the user picked
 * (habit, result, diary entry, photos, meals, result set) in a field, then opens the screen, and
 * create reads that field when the screen asks for its view model, so the show method has to run
 * before the view model is requested. Some view models are cached and reset to null when their
 * screen is reopened, while the rest are built anew on every property read. The selected result is
 * kept as JSON in default shared preferences instead of a field. Pages replace the main container
 * and join the back stack, and secondary screens open as dialogs.
 */
package taldarel.coordinators

import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.taldarel.ptd.R

import taldarel.App
import taldarel.application.forms.detail.FormViewModel
import taldarel.application.forms.list.FormsFragment
import taldarel.application.forms.list.FormsViewModel
import taldarel.application.tracking.adherenceChart.AdherenceChartFragment
import taldarel.application.tracking.adherenceChart.AdherenceChartViewModel
import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealFragment
import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel
import taldarel.application.tracking.foodDiary.edit.FoodDiaryEditMealFragment
import taldarel.application.tracking.foodDiary.list.FoodDiaryFragment
import taldarel.application.tracking.foodDiary.list.FoodDiaryViewModel
import taldarel.application.tracking.foodDiary.mfp.MyFitnessPalFragment
import taldarel.application.tracking.foodDiary.mfp.MyFitnessPalTotalsFragment
import taldarel.application.tracking.foodDiary.mfp.MyFitnessPalViewModel
import taldarel.application.tracking.foodDiary.search.FoodDiaryItemSearchFragment
import taldarel.application.tracking.habits.detail.HabitDetailFragment
import taldarel.application.tracking.habits.detail.HabitDetailViewModel
import taldarel.application.tracking.habits.list.HabitsListFragment
import taldarel.application.tracking.habits.list.HabitsListViewModel
import taldarel.application.tracking.menu.TrackingMenuFragment
import taldarel.application.tracking.menu.TrackingMenuViewModel
import taldarel.application.tracking.progressPhotos.add.ProgressPhotoAddFragment
import taldarel.application.tracking.progressPhotos.add.ProgressPhotoAddViewModel
import taldarel.application.tracking.progressPhotos.compare.ProgressPhotoCompareFragment
import taldarel.application.tracking.progressPhotos.compare.ProgressPhotoCompareViewModel
import taldarel.application.tracking.progressPhotos.detail.ProgressPhotoDetailFragment
import taldarel.application.tracking.progressPhotos.list.ProgressPhotosListFragment
import taldarel.application.tracking.progressPhotos.list.ProgressPhotosListViewModel
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultFragment
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultViewModel
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingEditResultFragment
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingEditResultViewModel
import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailFragment
import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel
import taldarel.application.tracking.resultsTracking.detail.chart.ResultTrackingChartOptionsFragment
import taldarel.application.tracking.resultsTracking.list.ResultsTrackingListFragment
import taldarel.application.tracking.resultsTracking.list.ResultsTrackingListViewModel
import taldarel.model.FoodDiaryEntry
import taldarel.model.Habit
import taldarel.model.MyFitnessPalMeals
import taldarel.model.ProgressPhoto
import taldarel.model.ResultSet
import taldarel.model.ResultTracking
import taldarel.model.TrackingMenuItem

/**
 * Being a singleton object, every field below lives as long as the process, so a value left by one
 * screen stays until another show method overwrites it.
 */
object TrackingCoordinator : EventCoordinator() {

    /**
     * Preference key for the JSON of selectedResult, which therefore outlives the process, unlike
     * the other selections.
     */
    private const val KEY_TRACKING_SELECTED_RESULT = "ptd.tracking.selected.result"

    /**
     * Set by start and update; calling any show method before start throws
     * UninitializedPropertyAccessException because each one begins a transaction on this activity.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Cached view model, cleared by showHabit so a newly chosen habit gets a view model built with
     * it.
     */
    private var habitDetailVM: HabitDetailViewModel? = null
    private var habitDetailFragment: HabitDetailFragment? = null
    /**
     * Kept only so reloadResults can reach the detail screen; null until the first detail screen
     * is shown.
     */
    private var resultDetailFragment: ResultTrackingDetailFragment? = null
    private var resultTrackingVM: ResultTrackingDetailViewModel? = null
    /**
     * Holds the detail view model handed over by showResultTrackingChartOptions, so the options
     * dialog works on the same instance as the detail screen.
     */
    private var resultTrackingChartOptionsViewModel: ResultTrackingDetailViewModel? = null
    private var progressPhotosFragment: ProgressPhotosListFragment? = null
    /**
     * Each lateinit selection is written by its show method and read in create; requesting the
     * matching view model first throws.
     */
    private lateinit var progressPhotos: List<ProgressPhoto>
    private lateinit var selectedHabit: Habit
    private var foodDiaryVM: FoodDiaryViewModel? = null
    private var foodDiaryAddEditVM: FoodDiaryAddMealViewModel? = null
    private var foodDiaryFragment: FoodDiaryFragment? = null
    /**
     * Null means the add-meal view model starts empty; showFoodDiaryEditMeal sets it to the entry
     * being edited.
     */
    private var foodDiaryEntry: FoodDiaryEntry? = null
    private lateinit var myFitnessPal: MyFitnessPalMeals
    private lateinit var selectedResultSet: ResultSet
    private var selectedResultSetNumber: Int = 0
    private lateinit var selectedResultDate: String

    /**
     * Looked up on each access rather than stored, so it depends only on App.appContext.
     */
    private val sharedPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.appContext)

    /**
     * Getters that call create directly return a new instance on every read, so a screen must keep
     * the one it got.
     */
    val trackingMenuViewModel: TrackingMenuViewModel
        get() = create(TrackingMenuViewModel::class.java)

    val adherenceChartViewModel: AdherenceChartViewModel
        get() = create(AdherenceChartViewModel::class.java)

    val habitsListViewModel: HabitsListViewModel
        get() = create(HabitsListViewModel::class.java)

    /**
     * Built once with selectedHabit, then reused until showHabit sets the cache back to null.
     */
    val habitDetailViewModel: HabitDetailViewModel
        get() {
            if (habitDetailVM == null)
                habitDetailVM = create(HabitDetailViewModel::class.java)
            return habitDetailVM!!
        }

    val progressPhotosListViewModel: ProgressPhotosListViewModel
        get() = create(ProgressPhotosListViewModel::class.java)

    val resultsTrackingListViewModel: ResultsTrackingListViewModel
        get() = create(ResultsTrackingListViewModel::class.java)

    val foodDiaryViewModel: FoodDiaryViewModel
        get() {
            if (foodDiaryVM == null)
                foodDiaryVM = create(FoodDiaryViewModel::class.java)
            return foodDiaryVM!!
        }

    /**
     * Compares the cached view model's parent id with the stored result, which is parsed from
     * preferences on every call. Example: a view model built for result 5 is reused when result 5
     * is opened again, but selecting result 7 makes the ids differ and a new one is created. With
     * no cached view model the left side is null, which differs from a non-null id.
     */
    val resultTrackingDetailViewModel: ResultTrackingDetailViewModel
        get() {
            // Recreate the view model when the selected result has changed
            if (resultTrackingVM?.parent?.id != selectedResult.id) {
                resultTrackingVM = create(ResultTrackingDetailViewModel::class.java)
            }
            return resultTrackingVM!!
        }

    val foodDiaryAddMealViewModel: FoodDiaryAddMealViewModel
        get() {
            if (foodDiaryAddEditVM == null)
                foodDiaryAddEditVM = create(FoodDiaryAddMealViewModel::class.java)
            return foodDiaryAddEditVM!!
        }

    val myFitnessPalViewModel: MyFitnessPalViewModel
        get() = create(MyFitnessPalViewModel::class.java)

    val progressPhotoAddViewModel: ProgressPhotoAddViewModel
        get() = create(ProgressPhotoAddViewModel::class.java)

    val progressPhotoCompareViewModel: ProgressPhotoCompareViewModel
        get() = create(ProgressPhotoCompareViewModel::class.java)

    val resultsTrackingAddResultViewModel: ResultTrackingAddResultViewModel
        get() = create(ResultTrackingAddResultViewModel::class.java)

    val resultTrackingEditResultViewModel: ResultTrackingEditResultViewModel
        get() = create(ResultTrackingEditResultViewModel::class.java)

    /**
     * Falls back to a fresh view model built from selectedResult when no detail view model has
     * been handed over; that fallback shares no state with the detail screen.
     */
    val resultTrackingDetailOptionsViewModel: ResultTrackingDetailViewModel
        get() = resultTrackingChartOptionsViewModel
                ?: create(ResultTrackingDetailViewModel::class.java)

    val formsViewModel: FormsViewModel
        get() = create(FormsViewModel::class.java)

    /**
     * Each read deserialises a new object from preferences, so changes made to the returned object
     * are not stored unless it is assigned back.
     */
    var selectedResult: ResultTracking
        get(): ResultTracking {
            val json = sharedPreferences.getString(KEY_TRACKING_SELECTED_RESULT, null)
            return Gson().fromJson(json, ResultTracking::class.java)
        }
        set(value) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next get already returns this value.
            val json = Gson().toJson(value)
            sharedPreferences.edit()
                    .putString(KEY_TRACKING_SELECTED_RESULT, json)
                    .apply()
        }

    /**
     * The activity must be stored before showTrackingMenu, which uses its fragment manager.
     */
    override fun start(activity: FragmentActivity) {
        super.start(activity)
        this.activity = activity
        showTrackingMenu()
    }

    /**
     * Replaces the stored activity, for example after recreation, so later transactions go to the
     * current fragment manager.
     */
    override fun update(activity: FragmentActivity) {
        this.activity = activity
        super.update(activity)
    }

    /**
     * Passed to TrackingMenuViewModel as its selection callback; each menu entry maps to one
     * screen, and Assessments is handed to AssessmentsCoordinator.
     */
    fun selectTrackingMenuItem(item: TrackingMenuItem) {
        when (item) {
            TrackingMenuItem.AdherenceChart -> showAdherenceChart()
            TrackingMenuItem.FoodDiary -> showFoodDiary()
            TrackingMenuItem.Habits -> showHabits()
            TrackingMenuItem.ProgressPhotos -> showProgressPhotos()
            TrackingMenuItem.ResultTracking -> showResultTracking()
            TrackingMenuItem.Forms -> showForms()
            TrackingMenuItem.Assessments -> showAssessments()
        }
    }

    /**
     * Not added to the back stack, so the menu stays the root that every other tracking page
     * returns to.
     */
    private fun showTrackingMenu() {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, TrackingMenuFragment.newInstance())
                .commit()
    }

    private fun showAdherenceChart() {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, AdherenceChartFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    private fun showHabits() {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, HabitsListFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * The fragment reference is kept so reloadProgressPhotos can refresh it after a photo is
     * added.
     */
    private fun showProgressPhotos() {
        progressPhotosFragment = ProgressPhotosListFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, progressPhotosFragment!!)
                .addToBackStack(null)
                .commit()
    }

    private fun showResultTracking() {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, ResultsTrackingListFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * Clears the cached view model so the new fragment gets a fresh one, and keeps the fragment
     * for reloadFoodDiary.
     */
    private fun showFoodDiary() {
        foodDiaryVM = null
        foodDiaryFragment = FoodDiaryFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, foodDiaryFragment!!)
                .addToBackStack(null)
                .commit()
    }

    /**
     * The habit is stored and the cache cleared before the fragment exists, so when it asks for
     * habitDetailViewModel, create builds one with this habit.
     */
    private fun showHabit(item: Habit) {
        selectedHabit = item
        habitDetailVM = null
        habitDetailFragment = HabitDetailFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, habitDetailFragment!!)
                .addToBackStack(null)
                .commit()
    }

    /**
     * The photo goes straight into the fragment instead of through a field.
     */
    private fun showProgressPhoto(item: ProgressPhoto) {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, ProgressPhotoDetailFragment.newInstance(item))
                .addToBackStack(null)
                .commit()
    }

    /**
     * Writing selectedResult first changes the stored id, so the detail fragment's next read of
     * resultTrackingDetailViewModel builds a view model for this result.
     */
    private fun showResultTrackingDetail(result: ResultTracking) {
        selectedResult = result
        resultDetailFragment = ResultTrackingDetailFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, resultDetailFragment!!)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Clearing the entry and the cache makes the next add-meal view model start with a null entry.
     * DialogFragment.show commits the transaction, so back-stack entry is set first and Back
     * dismisses the dialog.
     */
    private fun showFoodDiaryAddMeal() {
        foodDiaryEntry = null
        foodDiaryAddEditVM = null
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        FoodDiaryAddMealFragment.newInstance().show(ft, "foodDiaryAddMeal")
    }

    /**
     * Stores the entry and clears the cache, so the next FoodDiaryAddMealViewModel that create
     * builds is given this entry.
     */
    private fun showFoodDiaryEditMeal(entry: FoodDiaryEntry) {
        foodDiaryAddEditVM = null
        foodDiaryEntry = entry
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        FoodDiaryEditMealFragment.newInstance().show(ft, "foodDiaryEditMeal")
    }

    private fun showFoodDiaryItemSearch() {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        FoodDiaryItemSearchFragment.newInstance().show(ft, "foodDiarySearch")
    }

    /**
     * Stored for create, which passes it to MyFitnessPalViewModel.
     */
    private fun showMyFitnessPal(mfp: MyFitnessPalMeals) {
        myFitnessPal = mfp
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        MyFitnessPalFragment.newInstance().show(ft, "foodDiaryMfp")
    }

    private fun showMyFitnessPalTotals() {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        MyFitnessPalTotalsFragment.newInstance().show(ft, "foodDiaryMfpTotals")
    }

    private fun showProgressPhotoAddPhoto() {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        ProgressPhotoAddFragment.newInstance().show(ft, "progressPhotoAddPhoto")
    }

    /**
     * Stored for create, which passes the list to ProgressPhotoCompareViewModel.
     */
    private fun showProgressPhotoComparePhotos(photos: List<ProgressPhoto>) {
        progressPhotos = photos
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        ProgressPhotoCompareFragment.newInstance().show(ft, "progressPhotoCompare")
    }

    private fun showResultTrackingAddResult() {
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        ResultTrackingAddResultFragment.newInstance().show(ft, "addResult")
    }

    /**
     * All four values are stored together because create passes all of them to
     * ResultTrackingEditResultViewModel; rewriting selectedResult also affects the id check in
     * resultTrackingDetailViewModel.
     */
    private fun showResultTrackingEditResult(result: ResultTracking, set: ResultSet, setNumber: Int, date: String) {
        selectedResult = result
        selectedResultSet = set
        selectedResultSetNumber = setNumber
        selectedResultDate = date
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        ResultTrackingEditResultFragment.newInstance().show(ft, "editResult")
    }

    /**
     * Keeps the caller's view model so resultTrackingDetailOptionsViewModel returns that same
     * instance to the options dialog.
     */
    private fun showResultTrackingChartOptions(viewModel: ResultTrackingDetailViewModel) {
        resultTrackingChartOptionsViewModel = viewModel
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        ResultTrackingChartOptionsFragment.newInstance().show(ft, "resultOptions")
    }

    /**
     * The reload helpers do nothing until their fragment has been shown once, thanks to the
     * null-safe calls.
     */
    private fun reloadResults() {
        resultDetailFragment?.reloadResults()
    }

    private fun reloadFoodDiary() {
        foodDiaryFragment?.reload()
    }

    private fun reloadProgressPhotos() {
        progressPhotosFragment?.reload()
    }

    private fun showAssessments() {
        AssessmentsCoordinator.showAssessments()
    }

    private fun showForms() {
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, FormsFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * Each branch builds the class it matched, so the cast to T holds; FormViewModel is left to
     * the base class, and any unlisted class throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            when {
                modelClass == TrackingMenuViewModel::class.java
                -> TrackingMenuViewModel(::selectTrackingMenuItem)
                modelClass == AdherenceChartViewModel::class.java
                -> AdherenceChartViewModel()
                modelClass == HabitsListViewModel::class.java
                -> HabitsListViewModel(::showHabit)
                // Reads the lateinit selectedHabit, so it throws if no habit was chosen through
                // showHabit.
                modelClass == HabitDetailViewModel::class.java
                -> HabitDetailViewModel(selectedHabit)
                modelClass == ProgressPhotosListViewModel::class.java
                -> ProgressPhotosListViewModel(::showProgressPhoto, ::showProgressPhotoAddPhoto, ::showProgressPhotoComparePhotos)
                modelClass == ProgressPhotoAddViewModel::class.java
                -> ProgressPhotoAddViewModel(::reloadProgressPhotos)
                modelClass == ProgressPhotoCompareViewModel::class.java
                -> ProgressPhotoCompareViewModel(progressPhotos)
                modelClass == FoodDiaryViewModel::class.java
                -> FoodDiaryViewModel(::showFoodDiaryAddMeal, ::showFoodDiaryEditMeal, ::showMyFitnessPal, ::showMyFitnessPalTotals)
                // A null foodDiaryEntry here means adding a meal; a set one comes from
                // showFoodDiaryEditMeal.
                modelClass == FoodDiaryAddMealViewModel::class.java
                -> FoodDiaryAddMealViewModel(foodDiaryEntry, ::reloadFoodDiary, ::showFoodDiaryItemSearch)
                modelClass == ResultsTrackingListViewModel::class.java
                -> ResultsTrackingListViewModel(::showResultTrackingDetail)
                // selectedResult is read from preferences here, so the view model gets the result
                // most recently stored.
                modelClass == ResultTrackingDetailViewModel::class.java
                -> ResultTrackingDetailViewModel(selectedResult, ::showResultTrackingAddResult, ::showResultTrackingEditResult, ::showResultTrackingChartOptions, ::reloadResults)
                modelClass == ResultTrackingAddResultViewModel::class.java
                -> ResultTrackingAddResultViewModel(selectedResult, ::reloadResults)
                modelClass == ResultTrackingEditResultViewModel::class.java
                -> ResultTrackingEditResultViewModel(selectedResult, selectedResultSet, selectedResultSetNumber, selectedResultDate, ::reloadResults)
                modelClass == MyFitnessPalViewModel::class.java
                -> MyFitnessPalViewModel(myFitnessPal)
                modelClass == FormsViewModel::class.java
                -> FormsViewModel(::showForm)
                modelClass == FormViewModel::class.java
                -> super.create(modelClass)
                else
                -> throw IllegalArgumentException("No ViewModel registered for $modelClass")
            } as T
}
