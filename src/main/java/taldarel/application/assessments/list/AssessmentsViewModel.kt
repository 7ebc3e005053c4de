/*
 * Loads assessments for the stored trainer and client ids through NetworkProvider.ptdApi() and
 * reports them to a callback as a Result. didSelectAssessment passes a chosen assessment back out
 * to the caller.
 */
package taldarel.application.assessments.list

import androidx.lifecycle.ViewModel
import taldarel.model.Assessment
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssessmentsViewModel(val didSelectAssessment: (Assessment) -> Unit) : ViewModel() {
    private val api = NetworkProvider.ptdApi()

    fun fetchItems(complete: (Result<List<Assessment>>) -> Unit) {
        // When no identifiers are stored, no request is made and complete is never called, so
        // callers must not wait on it.
        UserPreferences().identifiers?.let {
            api.getAssessments(it.trainer, it.client).enqueue(object : Callback<List<Assessment>> {
                override fun onResponse(call: Call<List<Assessment>>, response: Response<List<Assessment>>) {
                    if (response.isSuccessful) {
                        // A successful response with an empty body becomes an empty list, not a
                        // failure.
                        complete(Result.success(response.body() ?: listOf()))
                    } else {
                        // A non-success status fails with the response's HTTP status message.
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<Assessment>>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }
}
