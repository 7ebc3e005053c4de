/*
 * Fetches the client list from the API and exposes it, together with a loading visibility, for
 * data binding. fetchClients shows the loading state and enqueues an asynchronous request; on
 * success the body, or an empty list if the body is null, becomes listItems. Every outcome sets
 * loading back to GONE. didSelectClient is supplied by whoever creates the view model and is
 * called by the fragment after a pick.
 */
package taldarel.application.settings.clientSelect

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import taldarel.model.User
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClientSelectViewModel(
    var didSelectClient: () -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Holds a View visibility constant: VISIBLE while a request is outstanding, GONE once it ends.
     */
    var loading: MutableLiveData<Int> = MutableLiveData()

    private val _listItems = MutableLiveData<List<User>>()
    val listItems: LiveData<List<User>> = _listItems

    fun setListItems(listItems: List<User>) {
        // Setting value needs the main thread; Retrofit on Android delivers callbacks there by
        // default.
        _listItems.value = listItems
    }

    fun fetchClients() {
        loading.value = View.VISIBLE

        api.getClients().enqueue(object : Callback<List<User>> {
            override fun onResponse(call: Call<List<User>>, response: Response<List<User>>) {
                if (response.isSuccessful) {
                    setListItems(response.body() ?: emptyList())
                    loading.value = View.GONE
                } else {
                    // On an HTTP error the previously loaded list is kept unchanged.
                    loading.value = View.GONE
                }
            }

            override fun onFailure(call: Call<List<User>>, t: Throwable) {
                loading.value = View.GONE
            }
        })
    }
}
