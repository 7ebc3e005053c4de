/*
 * Saves or deletes one stored set of an exercise result for the edit screen. Both calls read the
 * trainer and client identifiers from user preferences and address the record by the exercise's
 * detail id, the given date and set.set_number. They report success, the server's status message
 * or the network error through complete. The setNumber, entry and onDismiss properties are only
 * stored here.
 */
package taldarel.application.workout.results.edit

import androidx.lifecycle.ViewModel

import okhttp3.ResponseBody

import taldarel.model.Exercise
import taldarel.model.ExerciseResult
import taldarel.model.ResultRecord
import taldarel.model.ResultSet
import taldarel.model.ResultTrackingPostResult
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutResultEditViewModel(
    val exercise: Exercise,
    val entry: ExerciseResult,
    val set: ResultSet,
    val setNumber: Int,
    val date: String,
    val onDismiss: () -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    // The record is found on the server by the day it was entered on and its set number
    fun saveRecord(record: ResultRecord, complete: (Result<Boolean>) -> Unit) {
        // Without stored identifiers nothing is sent, and complete is never called.
        val ids = UserPreferences().identifiers ?: return

        api.exerciseResultsEditRecord(ids.trainer, ids.client, exercise.detail_id, date, set.set_number, record)
            .enqueue(object : Callback<ResultTrackingPostResult> {
                override fun onResponse(call: Call<ResultTrackingPostResult>, response: Response<ResultTrackingPostResult>) {
                    // Any non-2xx status fails with the HTTP reason phrase as the exception
                    // message.
                    if (response.isSuccessful) complete(Result.success(true))
                    else complete(Result.failure(Exception(response.message())))
                }

                override fun onFailure(call: Call<ResultTrackingPostResult>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
    }

    fun deleteRecord(complete: (Result<Boolean>) -> Unit) {
        // As in saveRecord, missing identifiers mean no request and no callback.
        val ids = UserPreferences().identifiers ?: return

        api.exerciseResultsDeleteRecord(ids.trainer, ids.client, exercise.detail_id, date, set.set_number)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) complete(Result.success(true))
                    else complete(Result.failure(Exception(response.message())))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
    }
}
