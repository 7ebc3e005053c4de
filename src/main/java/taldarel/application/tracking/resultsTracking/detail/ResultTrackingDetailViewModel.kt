/*
 * Holds the state for the result detail screen: the parent ResultTracking, navigation callbacks
 * from the caller, a loading visibility value and the fetched result. fetchResultItem reads the
 * stored identifiers and shows loading. It then requests the item through the API, stores any
 * returned body and hides loading before it reports success or failure to the caller. The two
 * chart-axis indexes are saved in UserPreferences and checked against the current result each time
 * they are read.
 */
package taldarel.application.tracking.resultsTracking.detail

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.ResultSet
import taldarel.model.ResultTracking
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultTrackingDetailViewModel (
    val parentResult: ResultTracking,
    val didSelectAddResult: () -> Unit,
    val didSelectEditResult: (resultTracking: ResultTracking, resultSet: ResultSet, setIndex: Int, resultSetField: String) -> Unit,
    val didSelectResultOptions: (resultDetailViewModel: ResultTrackingDetailViewModel) -> Unit,
    var onDismiss: () -> Unit
) : ViewModel() {

    // API
    private val api = NetworkProvider.ptdApi()

    // VIEW HANDLING
    var loading: MutableLiveData<Int?> = MutableLiveData()
    /**
     * Starts hidden; the value is a View visibility constant so the layout can bind to it
     * directly.
     */
    init { loading.value = View.GONE }

    // DATA
    private val _result = MutableLiveData<ResultTracking>()
    val result: LiveData<ResultTracking> = _result
    /**
     * Uses setValue, so it must be called on the main thread, where Retrofit delivers enqueue
     * callbacks on Android.
     */
    fun setResult(result: ResultTracking) { _result.value = result }
    val parent = parentResult

    // AUTOMATED VARIABLES
    fun getTitle(): String { return parentResult.name }
    /**
     * A stored index outside the record sets falls back to 0. For example, a stored 3 with 2
     * record sets gives 0, and with no result loaded the count is 0, so every stored index gives
     * 0.
     */
    var recordIndexLeft: Int
        get() {
            val index = UserPreferences().resultsLeftAxis

            if (index >= (result.value?.recordsets?.count() ?: 0)) {
                return 0
            } else {
                return index
            }
        }
        set(index) { UserPreferences().resultsLeftAxis = index }
    /**
     * Null means there is no right axis, and it is saved as -1. A stored index is also read as
     * null when it equals the left index, for example 1 and 1, or when it is not below the count
     * of columnsSorted.
     */
    var recordIndexRight: Int?
        get() {
            val index = UserPreferences().resultsRightAxis

            if (index == -1) {
                return null
            } else if (index == recordIndexLeft) {
                return null
            } else if (index >= (result.value?.columnsSorted?.count() ?: 0)) {
                return null
            } else {
                return index
            }
        }
        set(index) { UserPreferences().resultsRightAxis = index ?: -1 }

    // FUNCTIONS
    // region
    fun fetchResultItem(complete: (Result<Boolean>) -> Unit) {
        val ids = UserPreferences().identifiers

        loading.value = View.VISIBLE
        // With no stored identifiers, no request is made and complete is not called.
        if (ids != null) {
            val call = api.getResultsTrackingItem(ids.trainer, ids.client, parentResult.id)

            call.enqueue(object : Callback<ResultTracking> {
                override fun onResponse(call: Call<ResultTracking>, response: Response<ResultTracking>) {
                    // Check if successful
                    if (response.isSuccessful) {
                        // Check if body
                        val result = response.body()

                        // A successful response with no body keeps the previous result but still
                        // reports success.
                        if (result != null) {
                            setResult(result)
                        }

                        loading.value = View.GONE
                        complete(Result.success(true))
                    } else {
                        // Error
                        loading.value = View.GONE
                        // An HTTP error status is reported as a failure carrying the response
                        // message.
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<ResultTracking>, t: Throwable) {
                    // Error
                    loading.value = View.GONE
                    // Transport errors, such as no connection, reach here rather than onResponse.
                    complete(Result.failure(t))
                }
            })
        }
    }

    // endregion
}
