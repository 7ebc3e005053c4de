/*
 * Holds one exercise's result for a results screen, seeded from the exercise's stored result and
 * refreshed from the API. fetchResultItem reads saved identifiers and the filter choice, shows
 * loading, calls one of two endpoints and pushes a successful body into result. On a failed
 * request it hides loading and reports the error through its callback. Chart axis indices live in
 * UserPreferences and are checked against the current result on every read, so their values depend
 * on result being set.
 */
package taldarel.application.workout.results.detail

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import taldarel.model.Exercise
import taldarel.model.ExerciseResult
import taldarel.model.ResultSet
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutResultsViewModel(
    private val exercise: Exercise,
    val didSelectEditResult: (ExerciseResult, ResultSet, setNumber: Int, date: String) -> Unit,
    val didSelectResultOptions: (WorkoutResultsViewModel) -> Unit,
    val onDismiss: () -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Holds a View visibility constant: VISIBLE while a request runs, GONE once a response or
     * failure arrives.
     */
    var loading: MutableLiveData<Int> = MutableLiveData()
    private val _result: MutableLiveData<ExerciseResult> = MutableLiveData()
    val result: LiveData<ExerciseResult> = _result

    val parentExercise = exercise

    init {
        // Observers get the stored result before any fetch; with no stored result, result stays
        // empty until fetchResultItem succeeds.
        exercise.exResults?.let { exResults -> setResult(exResults) }
    }

    fun setResult(result: ExerciseResult) = _result.setValue(result)

    /**
     * Read and written through a new UserPreferences each time; fetchResultItem treats 0 as all
     * results and any other value as program-only.
     */
    var filterIndex: Int
        get() = UserPreferences().resultsFilter
        set(value) { UserPreferences().resultsFilter = value }

    var recordIndexLeft: Int
        get() {
            val index = UserPreferences().resultsLeftAxis
            // An index past the recordsets count falls back to 0, e.g. saved 3 with 2 recordsets
            // gives 0; with no result the bound is 0, so any index gives 0.
            return if (index >= (result.value?.recordsets?.size ?: 0)) 0
            else index
        }
        set(value) { UserPreferences().resultsLeftAxis = value }

    val recordIndexRight: Int?
        get() {
            val left = recordIndexLeft
            val right = UserPreferences().resultsRightAxis
            // No right axis when unset (-1), equal to the left index, or past columnsSorted, e.g.
            // left 1 and right 1 gives null.
            return if (right == -1 || right == left || right >= (result.value?.columnsSorted?.size ?: 0)) null
            else right
        }

    fun fetchResultItem(complete: (Result<Boolean>) -> Unit) {

        val identifiers = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (filterIndex == 0) {
            identifiers?.let {
                api.getExerciseResults(
                    it.trainer,
                    it.client,
                    exercise.detail_id
                ).enqueue(object : Callback<ExerciseResult> {
                    override fun onResponse(
                        call: Call<ExerciseResult>,
                        response: Response<ExerciseResult>
                    ) {
                        if (response.isSuccessful) {
                            // A success with no body keeps the previous result.
                            response.body()?.let { setResult(it) }
                            loading.value = View.GONE
                        } else {
                            loading.value = View.GONE
                            // An unsuccessful HTTP status becomes an Exception carrying the
                            // response message.
                            complete(Result.failure(Exception(response.message())))
                        }
                    }

                    override fun onFailure(call: Call<ExerciseResult>, t: Throwable) {
                        loading.value = View.GONE
                        complete(Result.failure(t))
                    }
                })
            }
        }
        else {
            identifiers?.let {
                api.getExerciseResultsProgramOnly(
                    it.trainer,
                    it.client,
                    exercise.detail_id
                ).enqueue(object : Callback<ExerciseResult> {
                    override fun onResponse(
                        call: Call<ExerciseResult>,
                        response: Response<ExerciseResult>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let { setResult(it) }
                            loading.value = View.GONE
                        } else {
                            loading.value = View.GONE
                            complete(Result.failure(Exception(response.message())))
                        }
                    }

                    override fun onFailure(call: Call<ExerciseResult>, t: Throwable) {
                        loading.value = View.GONE
                        complete(Result.failure(t))
                    }
                })
            }
        }
    }

    /**
     * Stored as given; recordIndexRight validates it again on each read.
     */
    fun setRecordIndexRight(index: Int) {
        UserPreferences().resultsRightAxis = index
    }
}
