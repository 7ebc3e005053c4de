/*
 * Saves a new record for one result tracking item while a saving indicator is shown. saveRecord
 * marks saving visible, posts the record for the stored trainer and client, hides the indicator on
 * any answer and reports the outcome; saveComplete and onDismiss are hooks set from outside.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.ResultRecord
import taldarel.model.ResultTracking
import taldarel.model.ResultTrackingPostResult
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultTrackingAddResultViewModel(
    val item: ResultTracking,
    val onDismiss: () -> Unit
) : ViewModel() {

    // API
    private val api = NetworkProvider.ptdApi()

    // VIEW HANDLING
    var saving: MutableLiveData<Int> = MutableLiveData()
    init { saving.value = View.GONE }

    /**
     * Runs on a successful save before complete; it does nothing until replaced.
     */
    var saveComplete: () -> Unit = {}

    // FUNCTIONS
    // region
    fun saveRecord(record: ResultRecord, complete: (Result<Boolean>) -> Unit) {
        val ids = UserPreferences().identifiers

        saving.value = View.VISIBLE
        // Without identifiers no request is made and complete never runs.
        if (ids != null) {
            val call = api.resultsTrackingAddRecord(ids.trainer, ids.client, item.id, record)

            call.enqueue(object : Callback<ResultTrackingPostResult> {
                override fun onResponse(call: Call<ResultTrackingPostResult>, response: Response<ResultTrackingPostResult>) {
                    saving.value = View.GONE
                    // Check if successful
                    if (response.isSuccessful) {
                        saveComplete()
                        complete(Result.success(true))
                    } else {
                        // Error
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                // A network failure, or an exception while building the request or reading the
                // reply, hides the indicator and passes the Throwable on unchanged.
                override fun onFailure(call: Call<ResultTrackingPostResult>, t: Throwable) {
                    // Error
                    saving.value = View.GONE
                    complete(Result.failure(t))
                }
            })
        }
    }
    // endregion
}
