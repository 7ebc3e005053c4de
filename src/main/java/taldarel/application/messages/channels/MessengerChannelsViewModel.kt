/*
 * Holds the channel list state and loads it from the server through PtdAPI. fetchChannels sets
 * loading to View.VISIBLE, enqueues a Retrofit call and sets loading back to View.GONE on every
 * outcome. A successful response publishes the body's channels through setChannels. A network
 * error or non-success status passes a failed Result to the complete callback. didSelectChannel is
 * supplied by the constructor and called by the fragment on row taps.
 */
package taldarel.application.messages.channels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.Result
import taldarel.model.MessengerChannel
import taldarel.model.MessengerChannelContainer
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import retrofit2.Call
import retrofit2.Response

class MessengerChannelsViewModel(var didSelectChannel: (MessengerChannel) -> Unit) : ViewModel() {
    var viewAsTrainer: Boolean = false
    /**
     * Holds View visibility constants so a layout can bind it directly to a progress indicator's
     * visibility.
     */
    var loading: MutableLiveData<Int> = MutableLiveData()
    private val api: PtdAPI = NetworkProvider.ptdApi()

    private val _channels = MutableLiveData<List<MessengerChannel>>()
    val channels: LiveData<List<MessengerChannel>> = _channels

    fun setChannels(channels: List<MessengerChannel>) {
        // Setting value requires the main thread; this is met because Retrofit on Android delivers
        // enqueue callbacks on the main thread by default.
        _channels.value = channels
    }

    /**
     * In this code, complete is called only on the two failure paths; the success path reports
     * through the channels LiveData instead.
     */
    fun fetchChannels(complete: (Result<Boolean>) -> (Unit)) {
        loading.value = View.VISIBLE
        api.getMessengerChannels().enqueue(object : retrofit2.Callback<MessengerChannelContainer> {
            override fun onFailure(call: Call<MessengerChannelContainer>, t: Throwable) {
                loading.value = View.GONE
                complete(Result.failure(t))
            }

            override fun onResponse(call: Call<MessengerChannelContainer>, response: Response<MessengerChannelContainer>) {
                if (response.isSuccessful) {
                    val container = response.body()
                    // A null body, such as one from a 204 response, yields an empty list and
                    // clears the rows.
                    setChannels(container?.channels ?: listOf())
                    loading.value = View.GONE
                } else {
                    loading.value = View.GONE
                    // The exception carries the HTTP reason phrase, for example "Not Found" for a
                    // 404.
                    complete(Result.failure(Exception(response.message())))
                }
            }
        })
    }
}
