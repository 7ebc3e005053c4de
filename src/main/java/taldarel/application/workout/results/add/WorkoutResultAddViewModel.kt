/*
 * Posts a new exercise result record to PtdAPI for the stored trainer and client, and exposes a
 * saving visibility value while the request runs. saveRecord sets saving to View.VISIBLE and
 * enqueues the request asynchronously. Once the request ends it resets saving to View.GONE; on a
 * successful response it notifies workoutModel and updates model's last result with the saved
 * data. Every outcome that reaches the API is reported through the complete callback as a Result.
 */
package taldarel.application.workout.results.add

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.application.workout.WorkoutViewModel
import taldarel.model.ResultRecord
import taldarel.model.ResultTrackingPostResult
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutResultAddViewModel(var model: WorkoutExerciseViewModel,
                                var workoutModel: WorkoutViewModel,
                                var cardId: String?,
                                var field: Int) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**  Tracks the record value state if currently saving */
    var saving: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        // Starts as View.GONE, meaning no save is in progress.
        value = View.GONE
    }

    fun saveRecord(record: ResultRecord, complete: (result: Result<Boolean>) -> Unit) {

        val user = UserPreferences().identifiers

        // Set Loading state
        saving.value = View.VISIBLE

        // The loading state is already set before this check, so with no stored identifiers the
        // method returns without a request and never invokes complete.
        user ?: return

        api.exerciseResultsAddRecord(user.trainer, user.client, model.exercise.detail_id, record)
                .enqueue(object : Callback<ResultTrackingPostResult> {

                    override fun onResponse(call: Call<ResultTrackingPostResult>, response: Response<ResultTrackingPostResult>) {
                        if(response.isSuccessful) {
                            // Reset save state
                            this@WorkoutResultAddViewModel.saving.value = View.GONE

                            // Check for saved results
                            response.body()?.saved?.let {
                                // Runs only when the response body carries saved data, and the
                                // null check makes the workoutResultAdded callback optional.
                                if(workoutModel.workoutResultAdded != null) {
                                    workoutModel.workoutResultAdded?.invoke()
                                }
                                // cardId may be null and is passed to updateLastResult unchanged.
                                model.updateLastResult(it, cardId)
                            }

                            // Send Completion block message
                            complete(Result.success(true))

                        } else {
                            // Non-2xx responses become a failure whose exception message is the
                            // HTTP reason phrase.
                            this@WorkoutResultAddViewModel.saving.value = View.GONE
                            complete(Result.failure(Exception(response.message())))
                        }
                    }

                    // Network and conversion errors arrive here and are passed to complete
                    // unchanged.
                    override fun onFailure(call: Call<ResultTrackingPostResult>, t: Throwable) {
                        this@WorkoutResultAddViewModel.saving.value = View.GONE
                        complete(Result.failure(t))
                    }

                })
    }

}
