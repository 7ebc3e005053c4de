/*
 * Uploads a profile image for the settings menu and reports the returned image URL to the caller.
 * The shared API client sends the file part asynchronously, and the loading value tells an
 * observer whether to show a progress indicator. Loading turns VISIBLE when a request starts and
 * returns to GONE on every outcome.
 */
package taldarel.application.settings.menu

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import taldarel.model.UserImageResponse
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

    class SettingsMenuViewModel(var didSelectLogout: () -> Unit) : ViewModel() {

        private val api = NetworkProvider.ptdApi()


        /**
         * Holds View.VISIBLE or View.GONE so an observer can apply it directly as a view's
         * visibility. It has no value until the first upload.
         */
        var loading : MutableLiveData<Int> = MutableLiveData()

        /**
         * complete runs only on an HTTP success. On a network failure or an error status, the
         * caller sees nothing except loading turning GONE.
         */
        fun uploadProfileImage(file: MultipartBody.Part, mimeType: RequestBody, complete: (imageURL: String) -> Unit){
            // setValue requires the main thread, so this method must be called from it.
            loading.value = View.VISIBLE
            api.uploadProfileImage(file).enqueue(object : Callback<UserImageResponse> {
                override fun onFailure(call: Call<UserImageResponse>, t: Throwable) {
                    Log.i("uploadProfileImage", "failed")
                    loading.value = View.GONE
                }

                override fun onResponse(call: Call<UserImageResponse>, response: Response<UserImageResponse>) {
                    if(response.isSuccessful){
                        loading.value = View.GONE
                        // A successful response with no body or no image_url passes an empty
                        // string, never null.
                        complete(response.body()?.image_url ?: "")
                    }else{
                        Log.i("uploadProfileImage", "!isSuccessful")
                        loading.value = View.GONE
                    }
                }
            })

        }
    }
