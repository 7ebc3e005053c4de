/*
 * Fetches the admin forms for the stored trainer and client and passes the outcome to a completion
 * callback. A tap on a form is left to the callback given at construction.
 */
package taldarel.application.forms.list

import androidx.lifecycle.ViewModel
import taldarel.model.AdminForm
import taldarel.networking.NetworkProvider
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FormsViewModel(val didSelectForm: (AdminForm) -> Unit) : ViewModel() {
    private val api = NetworkProvider.ptdApi()

    fun fetchItems(complete: (Result<List<AdminForm>>) -> Unit) {
        // With no stored identifiers, no request is sent and complete is never called.
        UserPreferences().identifiers?.let {
            api.getForms(it.trainer, it.client).enqueue(object : Callback<List<AdminForm>> {
                override fun onResponse(call: Call<List<AdminForm>>, response: Response<List<AdminForm>>) {
                    if (response.isSuccessful) {
                        // A null success body is reported as an empty list.
                        complete(Result.success(response.body() ?: listOf()))
                    } else {
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<AdminForm>>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }
}
