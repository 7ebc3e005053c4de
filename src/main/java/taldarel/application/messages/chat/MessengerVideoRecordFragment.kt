/*
 * Records a video message for the chat, lets the user review it and then posts it through the chat
 * view model. The inherited viewState decides which camera, player and button views are visible:
 * each assignment runs updateViewState, and onViewCreated runs it once for the initial state. When
 * the user taps upload, uploadVideo reads the recorded file and builds a multipart file part plus
 * a 'video' type field. It hands both to upload, which closes the fragment and posts the message
 * for the current user.
 */
package taldarel.application.messages.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.taldarel.ptd.R

import java.io.FileInputStream
import java.io.FileNotFoundException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import taldarel.coordinators.DashboardCoordinator
import taldarel.shared.ui.VideoRecordFragment
import taldarel.store.UserPreferences

/**
 * A fragment derived from the VideoRecordFragment class, used to allow
 * the user to create new messages with video.
 * Use the [MessengerVideoRecordFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */

class MessengerVideoRecordFragment: VideoRecordFragment() {
    /**
     * Supplies currentUser, which is passed as the sender when the message is posted.
     */
    private val prefs = UserPreferences()

    /**
     * Set in onCreate from DashboardCoordinator; any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MessengerChatViewModel
    /**
     * The initializer writes the backing field directly and skips the setter, so the Recording
     * layout is first applied by onViewCreated; every later assignment refreshes the views at once
     * through the setter.
     */
    override var viewState: ViewState = ViewState.Recording
    set(value) {
        field = value
        updateViewState()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        viewModel = DashboardCoordinator.messengerChatViewModel
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            MessengerVideoRecordFragment().apply {
                // The arguments Bundle is empty because the fragment takes no parameters.
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_messenger_video_record, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies whatever state was held before the views existed, such as the initial Recording.
        updateViewState()
    }

    /**
     * Maps each state to the visibility of six views. Only Recording shows the camera preview with
     * the record and camera-switch buttons, and only Reviewing shows delete and upload. Playing
     * and Saving show the player alone, and Loading hides everything. INVISIBLE is used
     * throughout, so hidden views keep their layout space.
     */
    private fun updateViewState() {
        when (viewState) {
            ViewState.Loading -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.INVISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Recording -> {
                textureView.visibility = View.VISIBLE
                videoPlayer.visibility = View.INVISIBLE
                recordButton.visibility = View.VISIBLE
                cameraDirectionButton.visibility = View.VISIBLE
                deleteButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Playing -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
            ViewState.Reviewing -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.VISIBLE
                uploadButton.visibility = View.VISIBLE
            }
            ViewState.Saving -> {
                textureView.visibility = View.INVISIBLE
                videoPlayer.visibility = View.VISIBLE
                recordButton.visibility = View.INVISIBLE
                cameraDirectionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                uploadButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * This function closes the fragment and posts the recorded video as a new message
     * through the view model.
     *
     * @param filePart   the video to be posted.
     * @param type       the message type, always 'video'
     */
    private fun upload(filePart: MultipartBody.Part, type: RequestBody) {
        // Closes the fragment first, then hands the part, the type field and the current user to
        // the view model with the last argument set to true.
        this.dismiss()
        viewModel.postMediaMessage(filePart,type, prefs.currentUser, true)
    }

    /**
     * This function is triggered when the user selects the upload button.
     */
    override fun uploadVideo() {
        // When nextVideoAbsolutePath is null, nothing is posted and no message is shown.
        nextVideoAbsolutePath?.let {
            try {
                val videoFile = FileInputStream(it)
                // The whole file is read into memory and sent as a single video/mp4 body, so its
                // size is limited by the available heap.
                val videoFileBytes = videoFile.readBytes()
                val videoRequestBody = videoFileBytes.toRequestBody("video/mp4".toMediaType())

                // The message type travels as a separate text/plain part holding the word video.
                val type = "video".toRequestBody("text/plain".toMediaType())
                // The file goes under the form field send_message_file_upload with the fixed file
                // name chat-video.mp4, whatever the local file is called.
                upload(MultipartBody.Part.createFormData("send_message_file_upload", "chat-video.mp4", videoRequestBody), type)
            }
            catch (e: FileNotFoundException) {
                // Only a missing file is handled here: the user sees a long toast and the fragment
                // stays open because upload is never reached.
                Toast.makeText(context, "Error: file not found.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
