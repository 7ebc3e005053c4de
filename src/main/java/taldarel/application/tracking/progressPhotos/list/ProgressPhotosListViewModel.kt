/*
 * Loads a client's progress photos and deletes one by id, reporting each outcome through a
 * callback; it keeps no list itself, so a caller must fetch again to see a deletion. The three
 * constructor callbacks are replaceable hooks for viewing, adding and comparing photos.
 */
package taldarel.application.tracking.progressPhotos.list

import androidx.lifecycle.ViewModel

import okhttp3.ResponseBody

import taldarel.model.ProgressPhoto
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgressPhotosListViewModel(
    var didSelectPhoto: (ProgressPhoto) -> Unit,
    var didSelectAddPhoto: () -> Unit,
    var didSelectComparePhotos: (List<ProgressPhoto>) -> Unit
) : ViewModel() {

    private val api: PtdAPI = NetworkProvider.ptdApi()

    fun fetchItems(complete: (Result<List<ProgressPhoto>>) -> Unit) {
        // Without stored identifiers nothing is requested and complete never runs; a null body
        // becomes an empty list and a non-2xx reply a failure carrying the status message.
        UserPreferences().identifiers?.let {
            api.getProgressPhotos(it.trainer, it.client).enqueue(object : Callback<List<ProgressPhoto>> {
                override fun onResponse(call: Call<List<ProgressPhoto>>, response: Response<List<ProgressPhoto>>) {
                    if (response.isSuccessful) {
                        complete(Result.success(response.body() ?: listOf()))
                    } else {
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<List<ProgressPhoto>>, t: Throwable) {
                    complete(Result.failure(t))
                }
            })
        }
    }

    fun deleteProgressPhoto(id: Int, complete: (Result<Boolean>) -> Unit) {
        // Success means only a 2xx status; the response body is not read. With no identifiers
        // nothing happens, as in fetchItems.
        UserPreferences().identifiers?.let {
            api.deleteProgressPhoto(it.trainer, it.client, id).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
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
