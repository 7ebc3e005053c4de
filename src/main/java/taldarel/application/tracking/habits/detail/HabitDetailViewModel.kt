/*
 * Holds one habit's events and posts check-ins for them. Construction hides the saving indicator
 * and starts loading the events; a check-in shows the indicator, hides it on any answer and, on
 * success, patches the matching event locally so observers update without another fetch.
 */
package taldarel.application.tracking.habits.detail

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import okhttp3.ResponseBody

import taldarel.model.Habit
import taldarel.model.HabitEvent
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HabitDetailViewModel(val habit: Habit) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Holds a View visibility constant for a progress indicator: GONE when idle, VISIBLE while a
     * check-in is posting.
     */
    var saving: MutableLiveData<Int> = MutableLiveData<Int>()

    private val _events = MutableLiveData<List<HabitEvent>>()
    val events: LiveData<List<HabitEvent>> = _events

    init {
        saving.value = View.GONE
        fetchEvents()
    }

    fun setEvents(events: List<HabitEvent>) {
        _events.value = events
    }

    private fun fetchEvents() {
        // Without stored identifiers nothing is requested; failures and non-2xx replies leave
        // events unchanged, and a null body gives an empty list.
        UserPreferences().identifiers?.let {
            api.getHabitEvents(it.trainer, it.client, habit.id).enqueue(object : Callback<List<HabitEvent>> {
                override fun onResponse(call: Call<List<HabitEvent>>, response: Response<List<HabitEvent>>) {
                    if (response.isSuccessful) {
                        setEvents(response.body() ?: listOf())
                    }
                }

                override fun onFailure(call: Call<List<HabitEvent>>, t: Throwable) {
                }
            })
        }
    }

    fun postCheckin(eventId: Int, checkedInAs: String, complete: (Result<Boolean>) -> Unit) {
        // Returns before showing the indicator when there are no identifiers, so complete never
        // runs in that case.
        val ids = UserPreferences().identifiers ?: return
        saving.value = View.VISIBLE

        api.scheduleEventCheckin(ids.trainer, ids.client, eventId, checkedInAs).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                saving.value = View.GONE
                if (response.isSuccessful) {
                    // Only the event with the matching id is copied with the new checked_in_as;
                    // e.g. for events 3 and 7 and eventId 7, event 3 is kept as is.
                    setEvents((events.value ?: listOf()).map {
                        if (it.id == eventId) it.copy(checked_in_as = checkedInAs) else it
                    })
                    complete(Result.success(true))
                } else {
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                saving.value = View.GONE
                complete(Result.failure(t))
            }
        })
    }
}
