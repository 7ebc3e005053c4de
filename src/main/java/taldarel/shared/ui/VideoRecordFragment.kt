/*
 * Runs one camera through a live preview, a recording and a looped playback of the result. The
 * preview opens once the TextureView surface, the camera permissions and a resumed fragment are
 * all there, whichever comes last, and is released on pause or when the surface goes. A non-null
 * mediaRecorder marks a running recording: the record button toggles it, and stopping sets
 * viewState to Reviewing and plays the file, from which delete, record-new and upload move on.
 */
package taldarel.shared.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R
import java.io.File

/**
 * A full-screen dialog that records a video with the device's camera, plays it back for review
 * and hands it to the subclass to upload. Subclasses keep the view state and show the buttons
 * that fit it; layouts other than fragment_video_record must carry the same view ids.
 */
abstract class VideoRecordFragment : DialogFragment() {

    /**
     * States the subclass moves through; this class itself sets only Recording, Reviewing and
     * Saving.
     */
    enum class ViewState {
        Loading,
        Recording,
        Playing,
        Reviewing,
        Saving,
    }

    /**
     * Abstract so the subclass's setter can show the buttons for each state this class assigns.
     */
    abstract var viewState: ViewState

    /**
     * Bound in onViewCreated from the layout's ids; reading one before that throws.
     */
    lateinit var textureView: TextureView
    lateinit var videoPlayer: VideoView
    lateinit var overlayPlayer: VideoView
    lateinit var recordButton: View
    lateinit var cameraDirectionButton: View
    lateinit var deleteButton: View
    lateinit var overlayButton: View
    lateinit var recordNewButton: View
    lateinit var uploadButton: View
    lateinit var loadingSpinner: View

    /** The file of the video last recorded, which uploadVideo sends. */
    var nextVideoAbsolutePath: String? = null

    /**
     * The open camera, or null while released; openCamera does nothing while it is set.
     */
    private var camera: Camera? = null
    /**
     * Index passed to Camera.open and CamcorderProfile.get, chosen anew on each openCamera.
     */
    private var cameraId = 0
    /**
     * The side the user wants; switchCamera flips it and openCamera falls back to camera 0 when no
     * camera faces that way.
     */
    private var cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    /**
     * Non-null exactly while a recording runs, which toggleRecording and switchCamera test.
     */
    private var mediaRecorder: MediaRecorder? = null

    /**
     * Called by uploadButton after the spinner shows and viewState is Saving.
     */
    abstract fun uploadVideo()

    /**
     * Bound to overlayButton; does nothing unless a subclass overrides it.
     */
    open fun toggleOverlayVideo() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textureView = view.findViewById(R.id.textureView)
        videoPlayer = view.findViewById(R.id.videoPlayer)
        overlayPlayer = view.findViewById(R.id.overlayPlayer)
        recordButton = view.findViewById(R.id.recordButton)
        cameraDirectionButton = view.findViewById(R.id.cameraDirectionButton)
        deleteButton = view.findViewById(R.id.deleteButton)
        overlayButton = view.findViewById(R.id.overlayButton)
        recordNewButton = view.findViewById(R.id.recordNewButton)
        uploadButton = view.findViewById(R.id.uploadButton)
        loadingSpinner = view.findViewById(R.id.loadingSpinner)
        // Hidden until an upload starts.
        loadingSpinner.visibility = View.INVISIBLE

        // The listener opens the camera when the surface first arrives and releases it when the
        // surface is destroyed.
        textureView.surfaceTextureListener = surfaceListener
        recordButton.setOnClickListener { toggleRecording() }
        cameraDirectionButton.setOnClickListener { switchCamera() }
        deleteButton.setOnClickListener { deleteVideo() }
        overlayButton.setOnClickListener { toggleOverlayVideo() }
        recordNewButton.setOnClickListener {
            // The recorded file is kept; the next recording replaces nextVideoAbsolutePath.
            videoPlayer.stopPlayback()
            viewState = ViewState.Recording
        }
        uploadButton.setOnClickListener {
            loadingSpinner.visibility = View.VISIBLE
            viewState = ViewState.Saving
            uploadVideo()
        }

        // Asks only for what is still missing; the answer comes back to
        // onRequestPermissionsResult.
        val missing = PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) requestPermissions(missing.toTypedArray(), REQUEST_CAMERA)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window over the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    override fun onResume() {
        super.onResume()
        // When the surface is not ready yet, onSurfaceTextureAvailable opens the camera instead.
        if (textureView.isAvailable) openCamera()
    }

    override fun onPause() {
        // The camera is released on every pause; a running recording is stopped first and goes to
        // review.
        releaseCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Retried whatever the answer, as openCamera itself returns while a permission is still
        // denied.
        if (requestCode == REQUEST_CAMERA && textureView.isAvailable) openCamera()
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera()
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        // Returning true lets the TextureView release the surface itself once the camera is let
        // go.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            releaseCamera()
            return true
        }
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    private fun openCamera() {
        // Checked here because the surface listener and onResume can call before the grant.
        val granted = PERMISSIONS.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        if (camera != null || !granted) return
        val info = Camera.CameraInfo()
        // Camera.getCameraInfo fills info for each candidate; the first facing cameraFacing wins,
        // else camera 0.
        cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == cameraFacing
        } ?: 0
        // Re-read for the chosen id, as info still holds whichever camera the search saw last.
        Camera.getCameraInfo(cameraId, info)
        camera = Camera.open(cameraId).apply {
            // A front camera's preview is mirrored, so its orientation counts the other way: a
            // sensor at 270 degrees gives 90, one at 90 gives 270; a back camera uses its
            // orientation unchanged.
            setDisplayOrientation(
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - info.orientation) % 360
                else info.orientation
            )
            // Needs the surface, which the callers reach only once textureView is available.
            setPreviewTexture(textureView.surfaceTexture)
            startPreview()
        }
    }

    private fun releaseCamera() {
        // The recorder holds the camera, so it is stopped before the release.
        mediaRecorder?.let { stopRecording(it) }
        camera?.release()
        camera = null
    }

    private fun switchCamera() {
        // Ignored while recording, as the recorder holds the current camera.
        if (mediaRecorder != null) return
        cameraFacing = if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
            Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        releaseCamera()
        openCamera()
    }

    private fun toggleRecording() {
        val recorder = mediaRecorder
        if (recorder == null) startRecording() else stopRecording(recorder)
    }

    private fun startRecording() {
        // Without an open camera the tap does nothing.
        val camera = camera ?: return
        // App storage for movies when external storage is present, else internal files; the
        // millisecond name keeps recordings apart.
        val folder = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: requireContext().filesDir
        val path = File(folder, "video-${System.currentTimeMillis()}.mp4").absolutePath
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)

        // The camera must be unlocked before MediaRecorder takes it and locked again after the
        // recording.
        camera.unlock()
        mediaRecorder = MediaRecorder().apply {
            // MediaRecorder needs its sources before the profile, the output before prepare and
            // prepare before start.
            setCamera(camera)
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.CAMERA)
            setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH))
            // Writes the sensor orientation into the file so players rotate the video upright.
            setOrientationHint(info.orientation)
            setOutputFile(path)
            prepare()
            start()
        }
        // Set only after start succeeds, so a failed start leaves the previous path.
        nextVideoAbsolutePath = path
        recordButton.isSelected = true
    }

    private fun stopRecording(recorder: MediaRecorder) {
        // Cleared first so the next tap starts a new recording and releaseCamera finds none to
        // stop.
        mediaRecorder = null
        recorder.stop()
        recorder.release()
        camera?.lock()
        recordButton.isSelected = false

        viewState = ViewState.Reviewing
        // The review loops until the user deletes, records anew or uploads.
        videoPlayer.setOnPreparedListener { player -> player.isLooping = true }
        videoPlayer.setVideoPath(nextVideoAbsolutePath)
        videoPlayer.start()
    }

    private fun deleteVideo() {
        videoPlayer.stopPlayback()
        // With no recording the path is null and nothing is deleted.
        nextVideoAbsolutePath?.let { File(it).delete() }
        nextVideoAbsolutePath = null
        viewState = ViewState.Recording
    }

    companion object {
        /**
         * Matches the request made in onViewCreated to its result.
         */
        private const val REQUEST_CAMERA = 301
        private val PERMISSIONS = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
