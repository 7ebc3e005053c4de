/*
 * Shows a full-screen settings dialog where the user can replace a profile image, toggle event
 * scheduling, pick an alert time and log out, with state read from and written back to
 * UserPreferences. An image change starts in chooseMediaDialog, passes an EasyPermissions check,
 * and opens either the camera or a content picker. onActivityResult turns the result into a
 * multipart JPEG part and hands it to the settings view model, whose callback stores the returned
 * value on the current user, reloads the image and calls didUpdateProfileImage. For trainer users,
 * viewAsTrainer either hides the settings panel or covers it with a blocker that opens the trainer
 * introduction.
 */
package taldarel.application.settings.menu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.taldarel.ptd.R

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import taldarel.application.authentication.trainer.TrainerIntroductionFragment
import taldarel.coordinators.DashboardCoordinator
import taldarel.model.AlertTime
import taldarel.model.UserType
import taldarel.store.UserPreferences

import pub.devrel.easypermissions.EasyPermissions

/**
 * viewAsTrainer matters only when the stored user type is trainer: it picks which profile image is
 * loaded and whether the settings panel is hidden or blocked.
 */
class SettingsMenuFragment(
        private val viewAsTrainer: Boolean
) : DialogFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the content picker, matched again in onActivityResult.
     */
    private val SELECT_FILE = 100
    /**
     * Request code for the camera capture, matched again in onActivityResult.
     */
    private val REQUEST_PHOTO = 101

    /**
     * Taken from DashboardCoordinator in onCreate rather than built here; it performs logout and
     * image uploads.
     */
    private lateinit var viewModel: SettingsMenuViewModel

    private lateinit var prefs : UserPreferences

    private lateinit var profileImage : ImageView
    private lateinit var scheduleSwitch: Switch
    private lateinit var selectedAlert : TextView
    private lateinit var alertContainer: LinearLayout

    /**
     * Called after each successful upload; being lateinit, it must be assigned before an upload
     * completes or reading it throws.
     */
    lateinit var didUpdateProfileImage: () -> Unit

    /**
     * Holds the most recently shown introduction dialog.
     */
    private var trainerIntro: TrainerIntroductionFragment? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_settings_menu, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // The style has to be set here, before the dialog is created, for the full-screen theme to
        // apply.
        this.setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = DashboardCoordinator.settingsViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prefs = UserPreferences()

        profileImage = requireView().findViewById(R.id.profile_image)
        scheduleSwitch = requireView().findViewById(R.id.schedule_switch)
        selectedAlert = requireView().findViewById(R.id.alert_selected)
        alertContainer = requireView().findViewById(R.id.alert_container)

        profileImage.clipToOutline = true

        // && binds tighter than ||, so this reads (trainer && viewAsTrainer) || client; a trainer
        // with viewAsTrainer false takes the else branch and sees trainerViewingAsClient's image.
        if (prefs.userType == UserType.trainer && viewAsTrainer || prefs.userType == UserType.client) {
            Glide.with(profileImage).load(prefs.currentUser?.profile_image).transform(CenterCrop()).into(profileImage)
        } else {
            Glide.with(profileImage).load(prefs.trainerViewingAsClient?.profile_image).transform(CenterCrop()).into(profileImage)
        }

        // Both controls start from the saved preferences so the dialog reflects earlier choices.
        scheduleSwitch.isChecked = prefs.scheduleEvents
        selectedAlert.text = AlertTime.alertTimeForId(prefs.scheduleEventTime).label

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // Every menu item click is consumed without any action.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }

        profileImage.setOnClickListener {
            chooseMediaDialog()
        }

        requireView().findViewById<TextView>(R.id.edit_profile).setOnClickListener {
            chooseMediaDialog()
        }

        // Each toggle writes the switch's current state straight to preferences.
        scheduleSwitch.setOnCheckedChangeListener { _, _ ->
            prefs.scheduleEvents = scheduleSwitch.isChecked
        }

        requireView().findViewById<Button>(R.id.log_out_btn).setOnClickListener {
            viewModel.didSelectLogout()
        }

        alertContainer.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Select Alert Time")
            // The preference stores the index of the chosen label, which also preselects that row;
            // alertTimeForId maps the index back to its label.
            builder.setSingleChoiceItems(AlertTime.labels.toTypedArray(), prefs.scheduleEventTime) { di, i ->
                prefs.scheduleEventTime = i
                selectedAlert.text = AlertTime.alertTimeForId(prefs.scheduleEventTime).label
                di.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
        }

        // The blocker is hidden by default and made visible only for a trainer not viewing as
        // trainer; clients always see the full panel.
        requireView().findViewById<ConstraintLayout>(R.id.contentBlocker).visibility = View.GONE

        if (prefs.userType == UserType.trainer) {

            if (viewAsTrainer) {
                requireView().findViewById<LinearLayout>(R.id.settingsPanel).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.contentBlocker).visibility = View.VISIBLE

                requireView().findViewById<ConstraintLayout>(R.id.disabledAlert).setOnClickListener {
                    showTrainerIntro()
                }
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code, such as a cancelled picker or camera, leaves the image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                val selectedImage = data?.data //The uri with the location of the file
                if (selectedImage != null) {
                    // openInputStream can return null, in which case nothing is uploaded;
                    // otherwise the whole file is read into memory.
                    val inputStream = requireActivity().contentResolver.openInputStream(selectedImage)
                    if (inputStream != null) {
                        // The part is labelled image/jpeg whatever format the picked content has.
                        val requestBody = inputStream.readBytes().toRequestBody("image/jpeg".toMediaType())

                        val type = "image".toRequestBody("text/plain".toMediaType())
                        // The server receives the bytes in form field user_image with filename
                        // user_image.jpg, alongside a text/plain part holding "image".
                        val image = MultipartBody.Part.createFormData("user_image", "user_image.jpg", requestBody)

                        // The callback gets the new image value; it is set on the current user and
                        // the user is assigned back so the preference keeps it.
                        viewModel.uploadProfileImage(image, type) {
                            val u = prefs.currentUser
                            u?.profile_image = it
                            prefs.currentUser = u

                            // After an upload the image is circle-cropped, unlike the CenterCrop
                            // used when the dialog opens.
                            Glide.with(profileImage).load(prefs.currentUser?.profile_image).apply(RequestOptions.circleCropTransform()).into(profileImage)

                            didUpdateProfileImage()
                        }
                    }
                }
            } else if (requestCode == REQUEST_PHOTO) {
                // The capture intent carries no output URI, so the result holds a Bitmap under the
                // "data" extra.
                val photo: Bitmap = data?.extras?.get("data") as Bitmap
                val stream = ByteArrayOutputStream()
                // Quality 90 of 100 trades a little fidelity for a smaller upload.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                val arr = stream.toByteArray()

                val requestBody = arr.toRequestBody("image/jpeg".toMediaType())
                val type = "image".toRequestBody("text/plain".toMediaType())
                val image = MultipartBody.Part.createFormData("user_image", "user_image.jpg", requestBody)

                viewModel.uploadProfileImage(image, type) {
                    val u = prefs.currentUser
                    u?.profile_image = it
                    prefs.currentUser = u

                    Glide.with(profileImage).load(prefs.currentUser?.profile_image).apply(RequestOptions.circleCropTransform()).into(profileImage)

                    didUpdateProfileImage()
                }

                // The bytes have already been copied into arr, so the bitmap can be released
                // before the upload finishes.
                photo.recycle()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A denial does nothing, so the dialog simply stays as it was.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // These codes match the requests made in chooseMediaDialog: 201 resumes the library choice
        // and 203 resumes the camera.
        when (requestCode) {
            201 -> showMediaLibrary()
            203 -> showPhotoCamera()
        }
    }

    private fun chooseMediaDialog() {
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle("Edit Profile Image")

        val options = listOf("Take Photo", "Choose from Library")

        // The index follows the options list order: 0 is the camera and 1 is the library.
        builder.setItems(options.toTypedArray()) { _, i ->
            when (i) {
                0 -> {
                    // Each branch launches immediately when the permission is already held, and
                    // otherwise waits for onPermissionsGranted.
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
                        showPhotoCamera()
                    } else {
                        EasyPermissions.requestPermissions(this, "Lorem ipsum dolor", 203, Manifest.permission.CAMERA)
                    }
                }
                1 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMediaLibrary()
                    } else {
                        EasyPermissions.requestPermissions(this, "Lorem ipsum dolor", 201, Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }
        }

        builder.setCancelable(true)
        // Cancel only closes the dialog.
        builder.setNeutralButton("Cancel") { _, _ -> }

        val dialog = builder.create()
        dialog.show()
    }


    private fun showPhotoCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, REQUEST_PHOTO)
    }

    private fun showMediaLibrary() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The broad type plus EXTRA_MIME_TYPES limits pickers that honour the extra to images.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
        startActivityForResult(intent, SELECT_FILE)
    }

    private fun showTrainerIntro() {
        val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        // Adding to the back stack lets Back dismiss the introduction before this dialog.
        ft.addToBackStack(null)
        trainerIntro = TrainerIntroductionFragment()
        trainerIntro?.show(ft, "trainerIntro")

        // The introduction's dismissal triggers no further action here.
        trainerIntro?.onDismiss = {

        }
    }

    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog has started, so the match-parent size and slide
        // animation are applied here.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)

    }

    companion object {

        @JvmStatic
        fun newInstance(trainer: Boolean) =
                SettingsMenuFragment(trainer).apply {
                    // The flag travels through the constructor; the argument bundle stays empty.
                    arguments = Bundle().apply {

                    }
                }
    }


}
