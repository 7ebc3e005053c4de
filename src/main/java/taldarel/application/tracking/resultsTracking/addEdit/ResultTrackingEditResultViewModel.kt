/*
 * Saves or deletes one recorded set of a result tracking entry on the server. Both calls read the
 * stored trainer and client identifiers and return quietly without them; success runs the
 * saveComplete hook, and failures go to the caller's callback.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import androidx.lifecycle.ViewModel

import okhttp3.ResponseBody

import taldarel.model.ResultRecord
import taldarel.model.ResultSet
import taldarel.model.ResultTracking
import taldarel.model.ResultTrackingPostResult
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultTrackingEditResultViewModel(
    val entry: ResultTracking,
    val set: ResultSet,
    val setNumber: Int,
    val date: String,
    val onDismiss: () -> Unit
) : ViewModel() {

    // API
    private val api = NetworkProvider.ptdApi()

    /**
     * Called on a successful save and on a successful delete; it does nothing until replaced.
     */
    var saveComplete: () -> Unit = {}

    // FUNCTIONS
    // region
    // The record is found on the server by the day it was entered on and its set number
    fun saveRecord(record: ResultRecord, complete: (Result<Boolean>) -> Unit) {
        // With no identifiers the method returns and complete never runs.
        val ids = UserPreferences().identifiers ?: return

        val call = api.resultsTrackingEditRecord(ids.trainer, ids.client, entry.id, date, set.set_number, record)

        call.enqueue(object : Callback<ResultTrackingPostResult> {
            override fun onResponse(call: Call<ResultTrackingPostResult>, response: Response<ResultTrackingPostResult>) {
                // Check if successful
                if (response.isSuccessful) {
                    // saveComplete runs before complete, so its effect comes first.
                    saveComplete()
                    complete(Result.success(true))
                } else {
                    // Error
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<ResultTrackingPostResult>, t: Throwable) {
                // Error
                complete(Result.failure(t))
            }
        })
    }

    /**
     * Reports only failures: success is signalled through saveComplete alone, and an HTTP error
     * becomes an Exception carrying the status message.
     */
    fun deleteRecord(onError: (Throwable) -> Unit) {
        val ids = UserPreferences().identifiers ?: return

        val call = api.resultsTrackingDeleteRecord(ids.trainer, ids.client, entry.id, date, set.set_number)

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Check if successful
                if (response.isSuccessful) {
                    saveComplete()
                } else {
                    // Error
                    onError(Exception(response.message()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Error
                onError(t)
            }
        })
    }
    // endregion
}
