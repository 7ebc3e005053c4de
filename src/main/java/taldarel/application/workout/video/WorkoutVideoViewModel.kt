/*
 * Uploads a video for one exercise. It reads the trainer and client identifiers from user
 * preferences and posts the multipart video under the exercise's detail id. It then reports
 * success, the server's status message or the network error through complete.
 */
package taldarel.application.workout.video

import androidx.lifecycle.ViewModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import taldarel.model.Exercise
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutVideoViewModel(
        var exercise: Exercise
) : ViewModel() {

    // Dependencies
    private val api: PtdAPI = NetworkProvider.ptdApi()

    fun uploadWorkoutExerciseVideo(video: MultipartBody.Part, complete: (Result<Boolean>) -> Unit) {
        // When no identifiers are stored, nothing is uploaded and complete is not called.
        UserPreferences().identifiers?.let {
            api.uploadExerciseFormVideo(it.trainer, it.client, exercise.detail_id, video)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // Any non-2xx status is a failure carrying the HTTP reason phrase.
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
