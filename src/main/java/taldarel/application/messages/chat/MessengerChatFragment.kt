/*
 * Shows one chat channel as a message list with an input bar, and sends text, photos and videos
 * through a view model shared via the coordinator. On setup it registers view holders, wires the
 * view model's add and update callbacks onto the list adapter, and loads the channel history; live
 * updates are started only after the history has loaded. Attachments start from a media chooser
 * dialog, go through a permission check when needed, and come back in onActivityResult, where they
 * are packed as multipart bodies for the view model. The camera photo path is kept in a field and
 * in saved state so it can be read when the capture result arrives.
 */
package taldarel.application.messages.chat

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentMessengerChatBinding
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import taldarel.coordinators.DashboardCoordinator
import taldarel.model.ChatContentChecker
import taldarel.model.ChatImageLoader
import taldarel.model.Message
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.store.UserPreferences

import pub.devrel.easypermissions.EasyPermissions

class MessengerChatFragment : Fragment(), EasyPermissions.PermissionCallbacks  {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell picker results
     * from camera results.
     */
    private val SELECT_FILE = 100
    private val REQUEST_PHOTO = 101
    private val REQUEST_VIDEO = 102
    private lateinit var binding: FragmentMessengerChatBinding
    private lateinit var viewModel : MessengerChatViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var chatList: MessagesList
    private lateinit var adapter: MessagesListAdapter<Message>
    private lateinit var prefs: UserPreferences
    /**
     * Absolute path of the file the camera writes into; createImageFile sets it and the
     * REQUEST_PHOTO branch decodes it.
     */
    private var imgFilePath : String? = null

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // The view model is the coordinator's shared instance, not one created for this fragment,
        // so the channel chosen elsewhere is already set on it.
        viewModel = DashboardCoordinator.messengerChatViewModel
        // Restores the pending photo path so a capture result can still find its file if the
        // fragment was recreated while the camera app was open.
        imgFilePath = savedInstanceState?.getString("imgFilePath")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imgFilePath", imgFilePath)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the view model's live updates, which fetchChannelHistory starts once the history
        // has loaded.
        viewModel.stop()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =  DataBindingUtil.inflate(
            inflater, R.layout.fragment_messenger_chat, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Needs the inflated view from onCreateView, because the list and input are looked up
        // through requireView().
        prefs = UserPreferences()
        (activity as AppCompatActivity).supportActionBar?.title = viewModel.channel.name
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.show()
        setHasOptionsMenu(true)

        val holders = MessageHolders()
        // Video messages get their own holders; ChatContentChecker decides which messages use this
        // content type.
        holders.registerContentType(
            ChatContentChecker.CONTENT_TYPE_VIDEO,
            IncomingVideoMessageViewHolder::class.java, R.layout.item_incoming_video_message,
            OutcomingVideoMessageViewHolder::class.java, R.layout.item_outcoming_video_message,
            ChatContentChecker())

        // Group channels use a different incoming text layout from one-to-one channels.
        if (viewModel.channel.isGroup) {
            holders.setIncomingTextConfig(
                IncomingGroupTextMessageViewHolder::class.java,
                R.layout.item_icoming_group_text_message
            )
        } else {
            holders.setIncomingTextConfig(
                IncomingTextMessageViewHolder::class.java,
                R.layout.item_incoming_text_message
            )
        }

        holders.setOutcomingTextConfig(
            OutgoingTextMessageViewHolder::class.java, R.layout.item_outcoming_text_message)
        holders.setIncomingImageHolder(IncomingPhotoMessageViewHolder::class.java,
            R.layout.item_incoming_image_message
        )
        holders.setOutcomingImageConfig(OutgoingPhotoMessageViewHolder::class.java,
            R.layout.item_outcoming_image_message)

        val sender = viewModel.getSender()

        val loader = ChatImageLoader()
        // ChatKit compares each message author with this sender id to choose incoming or outgoing
        // holders.
        adapter = MessagesListAdapter<Message>(sender, holders, loader)

        // Image messages take priority: a message with both an image URL and a video URL is
        // handled as a photo.
        adapter.setOnMessageClickListener { msg ->
            if (msg.imageUrl != null) {
                viewModel.didSelectPhoto(msg)
            } else if (msg.videoURL != null) {
                viewModel.didSelectVideo(msg)
            }
        }

        chatList = requireView().findViewById<MessagesList>(R.id.chatListView)
        layoutManager = LinearLayoutManager(context)
        chatList.setLayoutManager(layoutManager)
        chatList.setAdapter(adapter)
        // These callbacks may be called off the main thread, so each adapter change is posted to
        // the main looper. addToStart puts the new message at the newest end and scrolls to it.
        viewModel.didAddNewMessage = { msg ->
            val handler = Handler(Looper.getMainLooper())
            handler.post(Runnable { adapter.addToStart(msg, true) })
        }
        viewModel.didUpdateMessage = { msg ->
            val handler = Handler(Looper.getMainLooper())
            handler.post(Runnable { adapter.update(msg) })
        }
        // Returning true tells the input widget the text was accepted, so it clears the field.
        requireView().findViewById<MessageInput>(R.id.input).setInputListener { input ->
            viewModel.postTextMessage(input.toString(), prefs.currentUser)
            requireView().findViewById<MessageInput>(R.id.input).clearFocus()
            true
        }

        requireView().findViewById<MessageInput>(R.id.input).setAttachmentsListener {
            chooseMediaDialog()
        }

        // Disabled channels are read-only: the input bar is hidden, so no text or attachment can
        // be sent.
        if(!viewModel.channel.enabled) {
            requireView().findViewById<MessageInput>(R.id.input).visibility = View.GONE
        }

        fetchChannelHistory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_FILE -> {
                    data?.data?.let {
                        requireActivity().contentResolver.openInputStream(it)?.let { inputStream ->
                            if (requireActivity().contentResolver.getType(it)?.startsWith("video/") == true) {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(context, it)
                                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                val durationInSeconds = duration?.toLong() ?: 0
                                // The duration is in milliseconds and truncates to whole seconds.
                                // 300999 ms gives 300 s and passes; 301000 ms gives 301 s and is
                                // rejected. Missing metadata counts as 0 and passes.
                                val realDuration = TimeUnit.MILLISECONDS.toSeconds(durationInSeconds)
                                if (realDuration > 300) {
                                    ErrorDialog.displayError(requireContext(), ErrorType.VideoDuration, "OK")
                                    // Leaves only this inner let block, so nothing is uploaded for
                                    // an overlong video.
                                    return@let
                                }
                                // The whole file is read into memory before the multipart part is
                                // built.
                                val requestFile: RequestBody =
                                    inputStream.readBytes().toRequestBody("video/mp4".toMediaType())
                                val type: RequestBody = "video".toRequestBody("text/plain".toMediaType())
                                val body = MultipartBody.Part.createFormData("send_message_file_upload", "chat-video.mp4", requestFile)
                                viewModel.postMediaMessage(body, type, prefs.currentUser, true)

                            }  else {
                                val requestFile: RequestBody =
                                    inputStream.readBytes().toRequestBody("image/jpeg".toMediaType())
                                val type: RequestBody = "image".toRequestBody("text/plain".toMediaType())
                                val body = MultipartBody.Part.createFormData("send_message_file_upload", "chat-image.jpg", requestFile)
                                viewModel.postMediaMessage(body, type, prefs.currentUser, false)
                            }
                        }
                    }
                }
                REQUEST_PHOTO -> {
                    // Reads the full-size file the camera wrote to imgFilePath, then encodes it
                    // again as JPEG at quality 90.
                    val photoBitmap = BitmapFactory.decodeFile(imgFilePath)

                    val stream = ByteArrayOutputStream()
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                    val byteArray = stream.toByteArray()

                    val requestFile: RequestBody =
                        byteArray.toRequestBody("image/jpeg".toMediaType())
                    val type: RequestBody = "image".toRequestBody("text/plain".toMediaType())
                    val body = MultipartBody.Part.createFormData("send_message_file_upload", "chat-image.jpg", requestFile)
                    viewModel.postMediaMessage(body, type, prefs.currentUser, false)
                    // The compressed bytes are already copied into byteArray, so the bitmap can be
                    // recycled after the body is built.
                    photoBitmap.recycle()

                }
                REQUEST_VIDEO -> {

                    data?.data?.let {
                        requireActivity().contentResolver.openInputStream(it)?.let { inputStream ->
                            val requestFile: RequestBody =
                                inputStream.readBytes().toRequestBody("video/mp4".toMediaType())
                            val type: RequestBody = "video".toRequestBody("text/plain".toMediaType())
                            val body = MultipartBody.Part.createFormData("send_message_file_upload", "chat-video.mp4", requestFile)

                            // Log the size of the video
                            val size = body.body.contentLength()
                            // Integer division truncates each step. 3500000 bytes logs as 3417 kb
                            // and 3 mb.
                            val kb = size / 1024
                            val mb = kb / 1024
                            Log.i("file size", size.toString())
                            Log.i("file size kb", kb.toString())
                            Log.i("file size mb", mb.toString())
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // These codes match the requests made in chooseMediaDialog: 201 is the library, 202 video,
        // 203 photo. Once permission is granted, the action the user picked is resumed.
        when(requestCode) {
            201 -> {
                showMediaLibrary()
            }
            202 -> {
                showVideoCamera()
            }
            203 -> {
                showPhotoCamera()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The action bar up arrow, enabled in onActivityCreated, acts as back.
            android.R.id.home -> {
                requireActivity().onBackPressed();
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun fetchChannelHistory() {
        // On success the older messages are appended with addToEnd, then live updates start, so
        // new messages arrive after the history is in place. On failure the error dialog retries
        // the whole fetch. If the fragment is no longer attached, the failure is dropped silently.
        viewModel.fetchChannelHistory() { result ->
            if (result.isSuccess) {
                result.getOrNull()?.let {
                    adapter.addToEnd(it, true)
                }
                viewModel.start()
            } else {
                val activity = activity ?: return@fetchChannelHistory
                ErrorDialog.displayError(activity, ErrorType.Loading) { fetchChannelHistory() }
            }
        }
    }

    private fun chooseMediaDialog() {
        val dialogBuilder = AlertDialog.Builder(context);
        dialogBuilder.setTitle("Choose Media");
        // The item index follows the array order: 0 photo, 1 video, 2 library. Each choice runs at
        // once if its permission is already held, or otherwise asks for it with the request code
        // that onPermissionsGranted maps back.
        dialogBuilder.setItems(arrayOf("Take Photo", "Take Video", "Choose from Library")) { _, which ->
            when(which) {
                0 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
                        showPhotoCamera()
                    } else {
                        EasyPermissions.requestPermissions(
                            this,
                            "Lorem ipsum dolor",
                            203,
                            Manifest.permission.CAMERA
                        )
                    }
                }
                1 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
                        showVideoCamera()
                    } else {
                        EasyPermissions.requestPermissions(
                            this,
                            "Lorem ipsum dolor",
                            202,
                            Manifest.permission.CAMERA
                        )
                    }
                }
                2 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMediaLibrary()
                    } else {
                        EasyPermissions.requestPermissions(
                            this,
                            "Lorem ipsum dolor",
                            201,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            }
        }
        dialogBuilder.setCancelable(true);

        dialogBuilder.setNeutralButton("Cancel") { _, _ -> }

        val alert = dialogBuilder.create();
        alert.show();
    }

    private fun showPhotoCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, or the file cannot be created, nothing happens and
        // the user gets no message.
        if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws. The camera app writes the full image to this URI instead of returning it
                // in the intent.
                val uri = FileProvider.getUriForFile(requireContext(),
                    String.format("%s.fileprovider", requireContext().packageName), photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(takePictureIntent, REQUEST_PHOTO)
            }
        }
    }

    private fun showVideoCamera() {
        // Video recording is handed to the view model instead of being started from this fragment.
        viewModel.didSelectRecordVideo()
    }

    private fun showMediaLibrary() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The wildcard type together with EXTRA_MIME_TYPES limits the picker to images and videos.
        // The result is handled under SELECT_FILE.
        intent.type = "*/*"
        val mimeTypes = arrayOf("image/*", "video/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, SELECT_FILE)
    }

    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName: String = "JPEG_" + timeStamp + "_"
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique part between the prefix and ".jpg", so two captures in the
        // same second still get separate files. A null storage directory falls back to the default
        // temp directory.
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Storing the path here is a side effect that the REQUEST_PHOTO result depends on.
            imgFilePath = absolutePath
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            MessengerChatFragment().apply {
                // The arguments bundle is empty; the fragment gets all its channel data from the
                // shared view model.
                arguments = Bundle().apply {
                }
            }
    }
}
