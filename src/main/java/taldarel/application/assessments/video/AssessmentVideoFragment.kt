/*
 * Loads the assessment's existing technique video, plays it on loop if the server has one, and
 * otherwise opens the camera so the user can record a new one. A recorded file is sent to the
 * server as multipart form data. Every assignment to viewState runs updateViewState, which sets
 * the visibility of the inherited camera view, player and buttons, so state changes must happen
 * after those views exist. When a fetch or upload fails, an error dialog offers a retry that
 * repeats the same call.
 */
package taldarel.application.assessments.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.VideoRecordFragment

/**
 * The view model comes in through the constructor, not through the arguments bundle, so
 * newInstance is the way to build this fragment; the bundle it sets is empty.
 */
class AssessmentVideoFragment(
        private val viewModel: AssessmentVideoViewModel
) : VideoRecordFragment() {

    companion object {
        @JvmStatic
        fun newInstance(viewModel: AssessmentVideoViewModel) =
                AssessmentVideoFragment(viewModel).apply {
                    arguments = Bundle().apply { }
                }
    }

    /**
     * The setter runs only on assignment, so the initial Loading value does not touch any views.
     * Every later assignment rewrites all eight visibilities, even when the new state equals the
     * old one.
     */
    override var viewState: ViewState = ViewState.Loading
        set(value) {
            field = value
            updateViewState()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance when the activity is recreated after a configuration
        // change, so the view model held in the constructor field is not lost.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setting Loading here, once the views exist, hides every control while the fetch is in
        // flight.
        viewState = ViewState.Loading
        fetchVideo()
    }

    private fun fetchVideo() {
        viewModel.fetchAssessmentVideo {
            if (it.isSuccess) {
                // The view model assigns video before it reports success, so this read cannot hit
                // the uninitialised lateinit.
                val videoExists = viewModel.video.hasVideo
                if (videoExists.not()) {
                    viewState = ViewState.Recording

                } else {
                    viewState = ViewState.Playing
                    // The looping listener is registered before setVideoPath, so it is already in
                    // place when the player finishes preparing.
                    videoPlayer.setOnPreparedListener { player -> player.isLooping = true }
                    videoPlayer.setVideoPath(viewModel.video.url)
                    videoPlayer.start()
                }
            } else {
                // If the fragment has been detached, activity is null and the callback simply
                // returns with no dialog. Otherwise the retry action runs the whole fetch again,
                // including the choice between recording and playing.
                ErrorDialog.displayError(activity ?: return@fetchAssessmentVideo, ErrorType.Loading) { fetchVideo() }
            }
        }
    }

    /**
     * Each branch sets all eight views explicitly, so nothing stays visible from the previous
     * state. For example, Reviewing shows only the player, the delete button and the upload
     * button.
     */
    private fun updateViewState() {
        when (viewState) {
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

            ViewState.Recording -> {
                textureView.visibility = View.VISIBLE
                videoPlayer.visibility = View.INVISIBLE
                recordButton.visibility = View.VISIBLE
                cameraDirectionButton.visibility = View.VISIBLE
                deleteButton.visibility = View.INVISIBLE
                overlayButton.visibility = View.INVISIBLE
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

            // Saving leaves the player visible and hides every control, including the upload
            // button.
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
        }
    }

    /**
     * Does nothing when nextVideoAbsolutePath is null. Otherwise it reads the whole file into
     * memory and names the part from the view model's ids: sheetId "7" and testId "3" give
     * "assessment-7-3.mp4" under the form field "assessment_technique_video".
     */
    override fun uploadVideo() {
        nextVideoAbsolutePath?.let { recordedFilePath ->
            val file = File(recordedFilePath)
            val uri = Uri.fromFile(file)

            // Build the video file part
            val inputStream = activity!!.contentResolver.openInputStream(uri)
            // If the stream comes back null, the method ends here and nothing is sent.
            inputStream?.readBytes()?.let { fileBytes ->
                val filePart = fileBytes.toRequestBody("video/mp4".toMediaType())

                val formData = MultipartBody.Part.createFormData(
                        "assessment_technique_video",
                        "assessment-${viewModel.sheetId}-${viewModel.testId}.mp4",
                        filePart
                )

                // Upload the video file
                upload(formData)
            }
        }
    }

    /**
     * On success it hides loadingSpinner and returns to Playing. On failure, the dialog's retry
     * sends the same prepared part again, without re-reading the file.
     */
    private fun upload(filePart: MultipartBody.Part) {
        viewModel.uploadAssessmentVideo(filePart) {
            if (it.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                viewState = ViewState.Playing
            } else {
                ErrorDialog.displayError(activity ?: return@uploadAssessmentVideo, ErrorType.Saving) { upload(filePart) }
            }
        }
    }

    /**
     * Overlay has no behaviour on this screen, and overlayButton is hidden in every view state.
     */
    override fun toggleOverlayVideo() {
    }

}
