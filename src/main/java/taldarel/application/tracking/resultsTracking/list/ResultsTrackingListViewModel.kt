/*
 * Loads the client's result-tracking list from the server and publishes it as LiveData, with a
 * loading value the view can bind as a visibility. fetchListItems reads the trainer and client
 * identifiers from user preferences, shows loading and enqueues the request. On success it stores
 * the body and hides loading before calling complete. Row taps go back through the didSelectResult
 * callback given at construction.
 */
package taldarel.application.tracking.resultsTracking.list

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.ResultTracking
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultsTrackingListViewModel(
    val didSelectResult: (result: ResultTracking) -> Unit
) : ViewModel() {

    // API
    private val api = NetworkProvider.ptdApi()

    // VIEW HANDLING
    var loading: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts hidden, so no spinner shows before the first fetch.
     */
    init { loading.value = View.GONE }

    // DATA
    private val _listItems = MutableLiveData<List<ResultTracking>>()
    val listItems: LiveData<List<ResultTracking>> = _listItems

    // FUNCTIONS
    // region
    fun fetchListItems(complete: (Result<Boolean>) -> Unit) {
        val ids = UserPreferences().identifiers

        loading.value = View.VISIBLE
        if (ids != null) {
            val call = api.getResultsTracking(ids.trainer, ids.client)

            call.enqueue(object : Callback<List<ResultTracking>> {
                // Retrofit runs these callbacks on the Android main thread, which setting
                // LiveData.value needs.
                override fun onResponse(call: Call<List<ResultTracking>>, response: Response<List<ResultTracking>>) {
                    // Check if successful
                    if (response.isSuccessful) {
                        // A successful response with no body stores an empty list rather than
                        // null.
                        _listItems.value = response.body().orEmpty()
                        loading.value = View.GONE
                        complete(Result.success(true))
                    } else {
                        // Error
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<ResultTracking>>, t: Throwable) {
                    // Error
                    complete(Result.failure(t))
                }
            })
        }
    }
    // endregion
}
