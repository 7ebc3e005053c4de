/*
 * Holds the test and sheet ids for one assessment and wraps two asynchronous calls to the API:
 * fetching the video record and uploading a recorded file. Each call reports through a Result
 * callback. A successful fetch also stores the body in video, which the fragment reads after being
 * told of success. When UserPreferences has no identifiers, neither call sends a request or
 * invokes its callback.
 */
package taldarel.application.assessments.video

import androidx.lifecycle.ViewModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import taldarel.model.AssessmentVideo
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssessmentVideoViewModel(
        var testId: String,
        var sheetId: String
) : ViewModel() {

    // Properties
    lateinit var video: AssessmentVideo

    // Dependencies
    private val api: PtdAPI = NetworkProvider.ptdApi()

    // Data request
    fun fetchAssessmentVideo(complete: (Result<AssessmentVideo>) -> Unit) {
        // The trainer and client ids come from the stored identifiers; when those are null, no
        // request is sent and complete is never called.
        UserPreferences().identifiers?.let {
            api.getAssessmentsVideo(it.trainer, it.client, testId, sheetId)
                    .enqueue(object : Callback<AssessmentVideo> {
                        override fun onResponse(call: Call<AssessmentVideo>, response: Response<AssessmentVideo>) {
                            val body = response.body()
                            // A successful status with a null body is treated as a failure, and
                            // the exception carries the HTTP status message.
                            if (response.isSuccessful && body != null) {
                                video = body
                                complete(Result.success(body))
                            } else {
                                complete(Result.failure(Exception(response.message())))
                            }
                        }

                        // Covers requests that never got a usable response, such as connection
                        // errors, with the original throwable passed on.
                        override fun onFailure(call: Call<AssessmentVideo>, t: Throwable) {
                            complete(Result.failure(t))
                        }
                    })
        }
    }

    fun uploadAssessmentVideo(video: MultipartBody.Part, complete: (Result<Boolean>) -> Unit) {
        UserPreferences().identifiers?.let {
            // This call passes sheetId before testId, the reverse of the order used in the fetch
            // call.
            api.uploadAssessmentVideo(it.trainer, it.client, sheetId, testId, video)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // The response body is ignored; only the status decides the result.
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
