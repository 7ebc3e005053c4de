/*
 * A full-screen dialog for adding a food diary meal: a form with date, meal type and description,
 * an optional photo, and a list of food items picked from suggestions. The view model comes from
 * TrackingCoordinator in onCreate. The form is built in onCreateView, and the other views are
 * wired in onActivityCreated, once the binding exists. Each description change is passed to
 * FoodDiaryAddMealSuggestionSearch, and tapping a suggestion adds a food item. The photo comes
 * from the camera or a content picker after an EasyPermissions check, and saving validates the
 * form, shows an overlay, then dismisses or reports an error.
 */
package taldarel.application.tracking.foodDiary.add

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentFoodDiaryAddMealBinding
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.textArea
import com.thejuki.kformmaster.model.FormMultiLineEditTextElement
import com.thejuki.kformmaster.model.FormPickerDateElement
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import taldarel.application.tracking.foodDiary.suggestion.FoodDiarySuggestionsAdapter
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.SavingOverlay

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so that EasyPermissions reports grant and denial results back to
 * this fragment.
 */
class FoodDiaryAddMealFragment : DialogFragment(), EasyPermissions.PermissionCallbacks {

    private lateinit var binding: FragmentFoodDiaryAddMealBinding
    private lateinit var formBuilder: FormBuildHelper
    /**
     * Request code for the content picker started in showMediaLibrary; onActivityResult matches on
     * it.
     */
    private val SELECT_FILE: Int = 100
    /**
     * Taken from TrackingCoordinator in onCreate rather than built here, and handed to the data
     * binding in onActivityCreated.
     */
    lateinit var viewModel: FoodDiaryAddMealViewModel
    lateinit var loadingSpinner: SavingOverlay
    private lateinit var suggestionsAdapter: FoodDiarySuggestionsAdapter
    private lateinit var suggestionsListView: RecyclerView

    private lateinit var foodItemsAdapter: FoodDiaryFoodItemsAdapter
    private lateinit var foodItemsListView: RecyclerView

    private lateinit var mealImage: ImageView
    private lateinit var photoAddRemoveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dialog style; onStart also stretches the window to match the parent.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.foodDiaryAddMealViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_food_diary_add_meal, container, false)
        // Makes the binding observe LiveData against this fragment's lifecycle, so bound views
        // update as view model values change.
        binding.lifecycleOwner = this

        val recycler = binding.root.findViewById<RecyclerView>(R.id.add_meal_form)
        // If the fragment has no context, setupForm returns without building the form and
        // formBuilder stays uninitialised.
        setupForm(recycler)

        // Resizes the dialog window when the keyboard opens instead of letting it cover the form.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run after onCreate has assigned viewModel, because the layout's expressions read
        // from it.
        binding.viewModel = viewModel
        loadingSpinner = requireView().findViewById(R.id.savingOverlay)
        // Hidden until submitForm starts a save.
        loadingSpinner.visibility = View.INVISIBLE

        mealImage = requireView().findViewById(R.id.food_diary_meal_image)
        mealImage.clipToOutline = true

        photoAddRemoveButton = requireView().findViewById(R.id.food_diary_meal_add_photo)
        // One button toggles between adding and removing: with no photo it opens the source
        // chooser, otherwise it clears the current photo.
        photoAddRemoveButton.setOnClickListener {
            if (viewModel.photo.value == null) {
                chooseMediaDialog()
            } else {
                removeMealPhoto()
            }
        }

        suggestionsAdapter = FoodDiarySuggestionsAdapter()
        // After a suggestion is added as a food item, the suggestion list is redrawn; the delete
        // handler below redraws the same list after a removal.
        suggestionsAdapter.didSelect = {
            viewModel.addFoodItem(it)
            suggestionsAdapter.notifyDataSetChanged()
        }
        suggestionsListView = requireView().findViewById(R.id.add_meal_food_suggestions)
        suggestionsListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        suggestionsListView.adapter = suggestionsAdapter

        foodItemsAdapter = FoodDiaryFoodItemsAdapter()
        foodItemsAdapter.didSelectDelete = {
            viewModel.removeFoodItem(it)
            suggestionsAdapter.notifyDataSetChanged()
        }
        foodItemsListView = requireView().findViewById(R.id.add_meal_food_items)
        foodItemsListView.layoutManager = LinearLayoutManager(context)
        foodItemsListView.adapter = foodItemsAdapter

        // SETUP BUTTONS AND TOOLBAR
        val deleteButton = requireView().findViewById<Button>(R.id.food_diary_meal_delete)
        // Delete is hidden on this add screen.
        deleteButton.visibility = View.GONE

        val searchButton = requireView().findViewById<LinearLayout>(R.id.search)
        searchButton.setOnClickListener {
            viewModel.onSearch()
        }

        val topToolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        topToolbar.setNavigationOnClickListener { dismiss() }
        topToolbar.inflateMenu(R.menu.save_action)

        // Every menu item runs submitForm; returning true marks the click as handled.
        topToolbar.setOnMenuItemClickListener {
            submitForm()
            true
        }
    }

    private fun setupForm(recycler: RecyclerView) {
        context ?: return

        formBuilder = form(context!!, recycler) {
            // Element tags are Tag ordinals, which submitForm matches to read each value back.
            date(Tag.Date.ordinal) {
                dateSetup()
            }
            text(Tag.Name.ordinal) {
                nameSetup()
            }
            textArea(Tag.Description.ordinal) {
                descriptionSetup()
            }
        }
    }

    private fun FormPickerDateElement.dateSetup() {
        title = "Date"
        dateValue = Date()
        dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
        required = true
        maxLines = 1
        enabled = true
    }

    private fun FormSingleLineEditTextElement.nameSetup() {
        title = "Meal Type"
        required = true
        maxLines = 1
    }

    private fun FormMultiLineEditTextElement.descriptionSetup() {
        title = "What did you eat?"
        maxLines = 4
        required = false
        // Look up food suggestions whenever the description changes
        val suggest = FoodDiaryAddMealSuggestionSearch(this@FoodDiaryAddMealFragment)
        // Each change launches a new coroutine, and earlier lookups are not cancelled, so several
        // searches may run at once. They stop when the fragment's lifecycle ends.
        valueObservers.add { newValue, _ ->
            lifecycleScope.launch { suggest(newValue) }
        }
    }

    private fun validate(): Boolean {
        // On an invalid form, each failing element gets the required-field error. On a valid form,
        // no error is set or cleared.
        if (!this.formBuilder.isValidForm) {
            for (i in this.formBuilder.elements.iterator()) {
                if (!i.isValid) {
                    i.error = "This field is required."
                }
            }
        }
        return this.formBuilder.isValidForm
    }

    private fun submitForm() {
        if (validate()) {
            // Starts as the current time in serverDateTime form and is replaced by the Date
            // element's value when that element is found.
            var date = Date().serverDateTime()
            var name = ""
            var description = ""

            for (i in this.formBuilder.elements) {
                when (i.tag) {
                    Tag.Name.ordinal -> name = i.valueAsString
                    Tag.Description.ordinal -> description = i.valueAsString
                    Tag.Date.ordinal -> date = i.valueAsString
                }
            }

            // Stays visible until the save callback hides it.
            loadingSpinner.visibility = View.VISIBLE

            viewModel.saveFoodDiaryEntry(requireContext(), date, name, description) { result ->
                if (result.isSuccess) {
                    loadingSpinner.visibility = View.INVISIBLE
                    this.dismiss()
                } else {
                    // If the fragment is no longer attached to an activity, the callback returns
                    // without showing a dialog and the overlay stays visible. Otherwise it is
                    // hidden once the error dialog is handled.
                    ErrorDialog.displayError(activity ?: return@saveFoodDiaryEntry, ErrorType.Saving) {
                        loadingSpinner.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picker results are used. If the intent carries no data, null is passed
        // to setPhoto.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                val uri = data?.data
                viewModel.setPhoto(uri)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Codes match the requests in chooseMediaDialog: 203 for CAMERA and 201 for
        // READ_EXTERNAL_STORAGE. A grant continues straight into the chosen source.
        when (requestCode) {
            203 -> {
                showPhotoCamera()
            }
            201 -> {
                showMediaLibrary()
            }
        }
    }

    /**
     * A denial does nothing; the user can tap the photo button again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}

    private fun removeMealPhoto() {
        viewModel.setPhoto(null)
        // Clears the image view at once, as well as resetting the view model's photo.
        Glide.with(mealImage.context)
                .clear(mealImage)
    }

    private fun chooseMediaDialog(){
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Edit Profile Image")
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Library")
        builder.setItems(items) { dialog, item ->
            when (item) {
                0 -> {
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
        builder.setNeutralButton("Cancel") { dialog, which ->
            //Cancel Button
        }

        val alert = builder.create()
        alert.show()
    }

    private fun showPhotoCamera() {
        try {
            // The target file is created before launch, and its URI is kept in imgFilePath because
            // the TakePicture callback only reports success. If creating the file throws an
            // IOException, the message is printed and the camera does not open.
            val photoURI = createImageFile()
            imgFilePath = photoURI
            takePicture.launch(photoURI)
        } catch (ex: IOException) {
            println(ex.localizedMessage)
        }
    }

    private fun showMediaLibrary() {
        val i = Intent()
        // The broad type is narrowed by EXTRA_MIME_TYPES, so the picker offers images and videos.
        i.type = "*/*"
        i.action = Intent.ACTION_GET_CONTENT
        // restrict the picker to images and videos
        val mimeTypes = arrayOf("image/*", "video/*")
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(i, SELECT_FILE)
    }

    private var imgFilePath: Uri? = null

    private fun createImageFile(): Uri {
        // Uses the default locale. createTempFile also adds its own suffix, so two photos taken in
        // the same second still get separate files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val external = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("JPEG_" + timeStamp+ "_", ".jpg", external)

        // The authority is the package name plus ".fileprovider", so the camera app receives a
        // content URI instead of a file path.
        return FileProvider.getUriForFile(requireContext(), "%s.fileprovider".format(requireContext().packageName), image)
    }

    /**
     * Registered as a field initialiser, since registerForActivityResult must be called before the
     * fragment is created. The stored URI is applied only when the camera reports success.
     */
    val takePicture: ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        if (result) {
            viewModel.setPhoto(imgFilePath)
        }
    }


    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it is sized to fill the screen
        // and given the slide animation.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    /**
     * Ordinals serve as form element tags: Date is 0, Name is 1 and Description is 2.
     */
    private enum class Tag {
        Date,
        Name,
        Description
    }

    companion object {
        @JvmStatic
        @BindingAdapter("imageUrl")
        fun loadImage(view: ImageView, url: Uri?) {
            // Data binding adapter for the imageUrl attribute: a URI is loaded centre-cropped, and
            // null clears any image shown.
            if (url != null) {
                Glide.with(view.context)
                    .load(url)
                    .transform(CenterCrop())
                    .into(view)
            } else {
                Glide.with(view.context)
                    .clear(view)
            }
        }

        @JvmStatic
        fun newInstance(): FoodDiaryAddMealFragment {
            // Arguments are set to an empty bundle; nothing is read from it.
            val fragment = FoodDiaryAddMealFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
