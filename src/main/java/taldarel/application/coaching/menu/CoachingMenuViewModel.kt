/*
 * Sends a coaching search for the stored trainer and client and publishes the returned attachments
 * through read-only LiveData. The two constructor callbacks are only held here for screens to
 * call. The results change only on a successful response.
 */
package taldarel.application.coaching.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import taldarel.model.Attachment
import taldarel.model.CoachingMenuItem
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoachingMenuViewModel(
    val didSelectMenuItem: (CoachingMenuItem) -> Unit,
    val didSelectAttachment: (Attachment) -> Unit
): ViewModel() {
    private val api = NetworkProvider.ptdApi()

    private val searchResults = MutableLiveData<List<Attachment>>()
    val results: LiveData<List<Attachment>> get() = searchResults

    /** Coaching items of every category whose name matches the query, shown in the search list. */
    fun search(query: String) {
        // With no stored identifiers no request is made, and the results keep their last value.
        UserPreferences().identifiers?.let {
            api.coachingSearch(it.trainer, it.client, query).enqueue(object: Callback<List<Attachment>> {
                override fun onResponse(call: Call<List<Attachment>>, response: Response<List<Attachment>>) {
                    if (response.isSuccessful) {
                        // A successful response with no body clears the list instead of keeping
                        // the old results.
                        searchResults.value = response.body() ?: listOf()
                    }
                }
                // A transport failure is dropped, so the results keep their last value.
                override fun onFailure(call: Call<List<Attachment>>, t: Throwable) {
                }
            })
        }
    }
}
