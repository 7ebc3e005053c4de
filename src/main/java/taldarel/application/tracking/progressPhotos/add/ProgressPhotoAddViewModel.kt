/*
 * Uploads a progress photo for the trainer and client identifiers stored in UserPreferences, using
 * Retrofit's asynchronous enqueue, and reports the outcome through the `complete` callback. When
 * no identifiers are stored, nothing is sent and `complete` is never called. On success, onDismiss
 * runs before `complete(Result.success(true))`. A non-2xx response becomes a failure carrying the
 * HTTP message, and a network error passes its Throwable through.
 */
package taldarel.application.tracking.progressPhotos.add

import androidx.lifecycle.ViewModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onDismiss is supplied by whoever creates the view model and runs after every successful upload.
 */
class ProgressPhotoAddViewModel(var onDismiss: () -> Unit) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    fun saveProgressPhoto(photo: MultipartBody.Part, caption: String, date: String, complete: (Result<Boolean>) -> Unit) {
        UserPreferences().identifiers?.let { identifiers ->
            api.uploadProgressPhoto(identifiers.trainer, identifiers.client, date, caption, photo).enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // isSuccessful holds for HTTP status codes 200–299; anything else is reported
                    // as a failure.
                    if (response.isSuccessful) {
                        onDismiss()
                        complete(Result.success(true))
                    } else {
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }
}
