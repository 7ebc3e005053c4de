/*
 * Loads the stored trainer and client's programs and runs program searches, exposing both through
 * LiveData for the list screen. fetchPrograms fills listItems sorted by first live date and drives
 * the loading flag. search keeps at most one request in flight and publishes its hits to results.
 * Both methods read the stored identifiers on each call and send no request when none are stored.
 */
package taldarel.application.programs.list

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.ProgramListItem
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgramsViewModel(var didSelectProgram: (ProgramListItem) -> Unit) : ViewModel() {

    private val api = NetworkProvider.ptdApi()
    private var call: Call<List<ProgramListItem>>? = null

    /**
     * Holds View.GONE or View.VISIBLE, so a layout can bind it straight to a view's visibility.
     */
    var loading: MutableLiveData<Int> = MutableLiveData<Int>()

    private val _listItems = MutableLiveData<List<ProgramListItem>>()
    val listItems: LiveData<List<ProgramListItem>> = _listItems

    private val _results = MutableLiveData<List<ProgramListItem>>()
    val results: LiveData<List<ProgramListItem>> = _results

    init {
        loading.value = View.GONE
    }

    fun setListItems(listItems: List<ProgramListItem>) {
        // sortedBy builds a new ascending list and keeps the server's order for equal dates.
        _listItems.value = listItems.sortedBy {
            it.first_live_date
        }
    }

    fun setResults(results: List<ProgramListItem>) {
        _results.value = results
    }

    fun fetchPrograms(complete: (Result<Boolean>) -> Unit) {
        val identifiers = UserPreferences().identifiers
        loading.value = View.VISIBLE

        // With no stored identifiers, no request is made and complete is never called.
        if (identifiers != null) {
            val request = api.getPrograms(identifiers.trainer, identifiers.client)

            // Retrofit delivers these callbacks on the Android main thread, which the direct
            // LiveData value assignments below rely on.
            request.enqueue(object : Callback<List<ProgramListItem>> {
                override fun onResponse(call: Call<List<ProgramListItem>>, response: Response<List<ProgramListItem>>) {
                    if (response.isSuccessful) {
                        setListItems(response.body() ?: listOf())
                        loading.value = View.GONE
                        complete(Result.success(true))
                    } else {
                        loading.value = View.GONE
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<ProgramListItem>>, t: Throwable) {
                    loading.value = View.GONE
                    complete(Result.failure(t))
                }
            })
        }
    }

    fun search(term: String) {
        val identifiers = UserPreferences().identifiers
        // Cancelling the previous search first keeps a slower response for an older term from
        // replacing newer results; the cancelled call ends in onFailure.
        call?.cancel()

        if (identifiers != null) {
            call = api.programSearch(identifiers.trainer, identifiers.client, term, "")
        }

        call?.enqueue(object : Callback<List<ProgramListItem>> {
            override fun onResponse(call: Call<List<ProgramListItem>>, response: Response<List<ProgramListItem>>) {
                if (response.isSuccessful) {
                    // A successful response with no body clears the results to an empty list.
                    setResults(response.body() ?: listOf())
                }
            }

            override fun onFailure(call: Call<List<ProgramListItem>>, t: Throwable) {
                // Failed or cancelled searches leave the current results unchanged
            }
        })
    }
}
