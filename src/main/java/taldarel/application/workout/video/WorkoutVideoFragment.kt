/*
 * Shows the recording and playback screen for an exercise's form video, using the camera, player
 * and button views from VideoRecordFragment. onCreate takes the view model from
 * WorkoutCoordinator. Once the activity exists, the fragment either loops the saved form video or
 * starts in recording mode. Every assignment to viewState redraws the controls through
 * updateViewState, which decides for each state which views are visible. A recorded file is sent
 * through the view model as a multipart part, and a failed upload can be retried from an error
 * dialog with the same part.
 */
package taldarel.application.workout.video

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.Toast
import java.io.FileInputStream
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import taldarel.coordinators.WorkoutCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.VideoRecordFragment

class WorkoutVideoFragment : VideoRecordFragment() {

    /**
     * The initial value does not call the setter, so no views are touched until onActivityCreated
     * assigns a state.
     */
    override var viewState: ViewState = ViewState.Recording
        set(value) {
            field = value
            updateViewState()
        }

    private lateinit var viewModel: WorkoutVideoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = WorkoutCoordinator.workoutVideoViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val videoUrl = viewModel.exercise.exResults?.form_video_url
        // A null exResults and an empty URL both count as no saved video, and the screen falls
        // back to recording.
        if (videoUrl.isNullOrEmpty()) {
            viewState = ViewState.Recording
        } else {
            viewState = ViewState.Playing
            // Whenever the player finishes preparing, looping is turned on so the saved video
            // repeats.
            videoPlayer.setOnPreparedListener { player -> player.isLooping = true }
            videoPlayer.setVideoPath(viewModel.exercise.exResults?.form_video_url)
            videoPlayer.start()
        }
    }

    private fun updateViewState() {
        when (viewState) {
            ViewState.Recording -> {
                textureView.visibility = View.VISIBLE
                videoPlayer.visibility = View.INVISIBLE
                recordButton.visibility = View.VISIBLE
                cameraDirectionButton.visibility = View.VISIBLE
                deleteButton.visibility = View.INVISIBLE
                // When the exercise has no video, the overlay button is not changed here and keeps
                // its earlier visibility.
                if (viewModel.exercise.has_video) {
                    overlayButton.visibility = View.VISIBLE
                }
                recordNewButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Playing -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                overlayButton.visibility = View.INVISIBLE
                recordNewButton.visibility = View.VISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Reviewing -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.VISIBLE
                overlayButton.visibility = View.INVISIBLE
                recordNewButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.VISIBLE
            }
            // Saving keeps only the player on screen with every control hidden; Loading below
            // hides the player as well.
            ViewState.Saving -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                overlayButton.visibility = View.INVISIBLE
                recordNewButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Loading -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.INVISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                overlayButton.visibility = View.INVISIBLE
                recordNewButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
        }
    }

    override fun toggleOverlayVideo() {
        // The overlay's visibility is its only on/off state, and each time it is shown it reloads
        // exercise.video_url with a new MediaController.
        if (overlayPlayer.visibility == View.VISIBLE) {
            // Hide overlay video
            overlayPlayer.visibility = View.GONE
            overlayPlayer.stopPlayback()
        } else {
            // Show overlay video
            overlayPlayer.visibility = View.VISIBLE
            overlayPlayer.setVideoPath(viewModel.exercise.video_url)
            val mediaController = MediaController(requireContext())
            overlayPlayer.setMediaController(mediaController)
            overlayPlayer.requestFocus()
            overlayPlayer.start()
        }
    }

    override fun uploadVideo() {
        // Send the recorded video file as a multipart form part
        nextVideoAbsolutePath?.let { filePath ->
            try {
                val fileInputStream = FileInputStream(filePath)
                // The whole file is read into memory and labelled video/mp4; only a missing file
                // is caught here, so other read errors propagate.
                val fileBody = fileInputStream.readBytes().toRequestBody("video/mp4".toMediaType())
                val formData = MultipartBody.Part.createFormData("exercise_form_video", "workout-exercise.mp4", fileBody)
                upload(formData)
            } catch (e: FileNotFoundException) {
                Toast.makeText(context, "Error: file not found.", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun upload(filePart: MultipartBody.Part) {
        viewModel.uploadWorkoutExerciseVideo(filePart) { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                viewState = ViewState.Playing
            } else {
                // Offer to retry the same upload
                ErrorDialog.displayError(activity ?: return@uploadWorkoutExerciseVideo, ErrorType.Saving) {
                    loadingSpinner.visibility = View.VISIBLE
                    upload(filePart)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                WorkoutVideoFragment().apply {
                    // The arguments bundle is always empty, because the fragment gets its data
                    // from the coordinator instead.
                    arguments = Bundle()
                }
    }
}
