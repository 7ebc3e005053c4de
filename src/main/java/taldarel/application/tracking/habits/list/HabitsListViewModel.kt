/*
 * Loads the client's habits and hands them to the caller's callback; didSelectHabit is a
 * replaceable hook for a chosen habit.
 */
package taldarel.application.tracking.habits.list

import androidx.lifecycle.ViewModel

import taldarel.model.Habit
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HabitsListViewModel(var didSelectHabit: (Habit) -> Unit) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    fun fetchItems(complete: (Result<List<Habit>>) -> Unit) {
        // Without stored identifiers nothing is requested and complete never runs; a null body
        // becomes an empty list, and an HTTP error a failure carrying the status message.
        UserPreferences().identifiers?.let {
            api.getHabits(it.trainer, it.client).enqueue(object : Callback<List<Habit>> {
                override fun onResponse(call: Call<List<Habit>>, response: Response<List<Habit>>) {
                    if (response.isSuccessful) {
                        complete(Result.success(response.body() ?: listOf()))
                    } else {
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<Habit>>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }
}
