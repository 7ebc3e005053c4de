/*
 * Shows a full-screen dialog for editing one food diary meal. It offers a three-field form (date,
 * name, description), a list of the meal's food items with a horizontal row of suggestions, and a
 * photo the user can add, replace or remove. All state lives in the shared view model taken from
 * TrackingCoordinator in onCreate; it must be in place before onActivityCreated wires the
 * listeners and data binding. A photo comes either from the camera, which writes to a FileProvider
 * URI created beforehand, or from the system content picker, and each source is gated by a runtime
 * permission through EasyPermissions. Save and delete show a loading overlay, dismiss on success
 * and show an error dialog with a retry object on failure.
 */
package taldarel.application.tracking.foodDiary.edit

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
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import taldarel.application.tracking.foodDiary.add.FoodDiaryAddMealViewModel
import taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemViewModel
import taldarel.application.tracking.foodDiary.add.FoodDiaryFoodItemsAdapter
import taldarel.application.tracking.foodDiary.suggestion.FoodDiarySuggestionsAdapter
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.FoodItemSuggestion
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.SavingOverlay
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions callbacks so permission results for the chooser's request codes come
 * back to onPermissionsGranted and onPermissionsDenied.
 */
class FoodDiaryEditMealFragment : DialogFragment(), EasyPermissions.PermissionCallbacks {
    private lateinit var binding: FragmentFoodDiaryAddMealBinding

    /**
     * Taken from the coordinator rather than created here, so this dialog edits whatever entry the
     * coordinator's view model currently holds.
     */
    internal lateinit var viewModel: FoodDiaryAddMealViewModel

    /**
     * Holds the camera target URI between launch and result, because the TakePicture callback only
     * reports success as a boolean.
     */
    private var imgFilePath: Uri? = null

    private lateinit var mealImage: ImageView
    private lateinit var photoAddRemoveButton: Button
    private lateinit var deleteButton: Button
    private lateinit var suggestionsAdapter: FoodDiarySuggestionsAdapter
    private lateinit var suggestionsListView: RecyclerView
    private lateinit var foodItemsAdapter: FoodDiaryFoodItemsAdapter
    private lateinit var foodItemsListView: RecyclerView

    private lateinit var formBuilder: FormBuildHelper
    lateinit var loadingSpinner: SavingOverlay

    /**
     * Request code for the content picker; onActivityResult acts only on results with this code
     * and RESULT_OK.
     */
    private val SELECT_FILE = 100

    /**
     * The ordinals serve as form element tags, and setupForm and submitForm both use them to map
     * each element to its field.
     */
    private enum class Tag {
        Date,
        Name,
        Description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)

        viewModel = TrackingCoordinator.foodDiaryAddMealViewModel

        // A null entry or null food_items gives an empty list, so a meal without items starts
        // empty; each stored item is wrapped in its own item view model.
        val initialFoodItems = viewModel.entry?.food_items.orEmpty().map {
            FoodDiaryFoodItemViewModel(it)
        }
        viewModel.setFoodItems(initialFoodItems)

        // Seeds the suggestions from the existing description; with no entry the search term is
        // empty.
        viewModel.searchForSuggestions(viewModel.entry?.description.orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_food_diary_add_meal, container,
            false
        )
        // Lets observable values bound in the layout refresh within this fragment's lifecycle.
        binding.lifecycleOwner = this

        val view = binding.root
        val formRecyclerView = view.findViewById<RecyclerView>(R.id.add_meal_form)
        setupForm(formRecyclerView)

        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the form fields stay
        // reachable.
        val softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        dialog?.window?.setSoftInputMode(softInputMode)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The binding receives the view model only here, after the view hierarchy exists.
        binding.viewModel = viewModel

        loadingSpinner = requireView().findViewById(R.id.savingOverlay)
        // INVISIBLE keeps the overlay's layout space while hiding it until a save or delete
        // starts.
        loadingSpinner.visibility = View.INVISIBLE

        mealImage = requireView().findViewById(R.id.food_diary_meal_image)
        // Clips the loaded photo to the view's background outline.
        mealImage.clipToOutline = true

        photoAddRemoveButton = requireView().findViewById(R.id.food_diary_meal_add_photo)
        photoAddRemoveButton.setOnClickListener{
            // A single button toggles: with no photo it opens the source chooser, and with a photo
            // it clears it.
            if (viewModel.photo.value == null) {
                chooseMediaDialog()
            }
            else {
                removeMealPhoto()
            }
        }

        suggestionsAdapter = FoodDiarySuggestionsAdapter()
        // Tapping a suggestion adds it to the meal as a food item, then redraws the suggestions
        // row.
        suggestionsAdapter.didSelect = { suggestion: FoodItemSuggestion ->
            suggestion.let {
                this.viewModel.addFoodItem(it)
                suggestionsAdapter.notifyDataSetChanged()
            }
        }
        suggestionsListView = requireView().findViewById(R.id.add_meal_food_suggestions)
        suggestionsListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        suggestionsListView.adapter = suggestionsAdapter

        foodItemsAdapter = FoodDiaryFoodItemsAdapter()
        // The lambda parameter named viewModel shadows the field, so this.viewModel is needed to
        // reach the meal's view model.
        foodItemsAdapter.didSelectDelete = { viewModel: FoodDiaryFoodItemViewModel ->
            viewModel.let {
                this.viewModel.removeFoodItem(it)
                suggestionsAdapter.notifyDataSetChanged()
            }
        }
        foodItemsListView = requireView().findViewById(R.id.add_meal_food_items)
        foodItemsListView.layoutManager = LinearLayoutManager(context)
        foodItemsListView.adapter = foodItemsAdapter
        foodItemsAdapter.notifyDataSetChanged()

        // Pushes an existing entry's stored photo URL into the view model so the bound image loads
        // it; the !! is covered because isNullOrEmpty is true for a null entry.
        if (!viewModel.entry?.photo_url.isNullOrEmpty()) {
            viewModel.setPhoto(Uri.parse(viewModel.entry!!.photo_url))
        }

        deleteButton = requireView().findViewById(R.id.food_diary_meal_delete)
        // Deleting asks for confirmation first; only the positive button calls deleteEntry, and
        // Cancel just closes the alert.
        deleteButton.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Delete Meal?")
            builder.setMessage("This will permanently remove the selected food diary meal.")
            builder.setPositiveButton("Delete") { _, _ ->
                deleteEntry()
            }
            builder.setNeutralButton("Cancel") { _, _ ->
            }

            val dialog: AlertDialog = builder.create()
            dialog.show()
        }

        // The search row hands control to whatever callback the view model's onSearch holds.
        requireView().findViewById<LinearLayout>(R.id.search).setOnClickListener {
            viewModel.onSearch.invoke()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.save_action)
        // The listener does not check the item id, so any menu item submits; save_action is the
        // only menu inflated here.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            submitForm()
            true

        }
    }

    private fun setupForm(recycler: RecyclerView) {
        // formBuilder is assigned only when a context is available, and validate and submitForm
        // both require it.
        context?.let { context ->
            formBuilder = form(context, recycler) {
                // Each element gets a setup object that holds this fragment, plus the tag ordinal
                // used later to read its value.
                date(Tag.Date.ordinal, FoodDiaryEditMealDateSetup(this@FoodDiaryEditMealFragment))
                text(Tag.Name.ordinal, FoodDiaryEditMealNameSetup(this@FoodDiaryEditMealFragment))
                textArea(Tag.Description.ordinal, FoodDiaryEditMealDescriptionSetup(this@FoodDiaryEditMealFragment))
            }
        }
    }

    private fun validate(): Boolean {
        // Only the invalid elements get the required-field message; isValidForm is read again for
        // the return value.
        if (!formBuilder.isValidForm) {
            formBuilder.elements.forEach {
                if (!it.isValid) {
                    it.error = "This field is required."
                }
            }
        }
        return formBuilder.isValidForm
    }

    internal fun submitForm() {
        if (validate()) {
            // Defaults apply if no element carries a tag: the date is the current time in server
            // format, and name and description are empty.
            var date = Date().serverDateTime()
            var name = ""
            var description = ""
            // Matches each element's tag against the enum ordinals; for example, the element
            // tagged 1 fills name.
            formBuilder.elements.forEach {
                when (it.tag) {
                    Tag.Name.ordinal -> name = it.valueAsString
                    Tag.Description.ordinal -> description = it.valueAsString
                    Tag.Date.ordinal -> date = it.valueAsString
                }
            }

            // Shows the overlay before saving. On success it is hidden and the dialog dismissed;
            // on failure it stays visible behind an error dialog whose retry object wraps this
            // fragment, and nothing is shown if the activity is gone.
            loadingSpinner.visibility = View.VISIBLE
            viewModel.saveFoodDiaryEntry(requireContext(), date, name, description) { result ->
                if (result.isSuccess) {
                    loadingSpinner.visibility = View.INVISIBLE
                    dismiss()
                } else {
                    ErrorDialog.displayError(activity ?: return@saveFoodDiaryEntry, ErrorType.Saving, FoodDiaryEditMealSubmitRetry(this@FoodDiaryEditMealFragment))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the intent or its URI is missing, null is passed to setPhoto.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE) {
            viewModel.setPhoto(data?.data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions dispatch it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Resumes the action the user picked in chooseMediaDialog once its permission is granted,
     * keyed by the request codes used there.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // 201: media library access, 203: camera access
        when (requestCode) {
            201 -> {
                showMediaLibrary()
            }

            203 -> {
                showPhotoCamera()
            }
        }
    }

    /**
     * A denial does nothing, so no photo source opens.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) { }

    private fun chooseMediaDialog() {
        var builder = AlertDialog.Builder(context)
        builder.setTitle("Edit Profile Image")

        val options : Array<CharSequence> = arrayOf("Take Photo", "Choose from Library")

        // which is the index into options: 0 is the camera and 1 is the library. Each checks its
        // permission and either opens the source directly or requests the permission under the
        // code onPermissionsGranted maps back.
        builder.setItems(options) { _, which ->
            when (which) {
                0 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA)) {
                        showPhotoCamera()
                    }
                    else {
                        EasyPermissions.requestPermissions(this, "Lorem ipsum dolor", 203, Manifest.permission.CAMERA)
                    }
                }
                1 -> {
                    if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMediaLibrary()
                    }
                    else {
                        EasyPermissions.requestPermissions(this, "Lorem ipsum dolor", 201, Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }
        }
        builder.setCancelable(true)
        builder.setNeutralButton("Cancel") { _, _ -> }

        val alert = builder.create()
        alert.show()
    }

    private fun showPhotoCamera() {
        try {
            // The URI must exist before launch because the camera app writes the full image to it;
            // if createImageFile throws IOException, only the message is printed and the camera is
            // not launched.
            imgFilePath = createImageFile()
            takePicture.launch(imgFilePath)
        }
        catch (e: IOException) {
            println(e.localizedMessage)
        }
    }

    /**
     * Registered in a property initializer so registration happens during construction, before the
     * fragment is created, as registerForActivityResult requires; the callback gets true once the
     * image is saved to imgFilePath.
     */
    val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            viewModel.setPhoto(imgFilePath)
        }
    }

    private fun showMediaLibrary() {
        val intent = Intent()
        // The broad type is narrowed to images and videos by EXTRA_MIME_TYPES; ACTION_GET_CONTENT
        // returns the picked item's URI in the result intent's data.
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        val mimeTypes = arrayOf("image/*", "video/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, SELECT_FILE)
    }

    private fun createImageFile(): Uri {
        // createTempFile inserts random characters between prefix and suffix, so names stay unique
        // even for two files in the same second.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Uses the app-specific external pictures directory; if it is null, createTempFile falls
        // back to the system temp directory.
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val imgFile = File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )

        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        val authority = String.format("%s.fileprovider", requireContext().packageName)
        return FileProvider.getUriForFile(requireContext(), authority,imgFile)
    }

    private fun removeMealPhoto() {
        viewModel.setPhoto(null)
        // Clearing the Glide target as well as the view model empties the image view at once and
        // cancels any pending load.
        Glide.with(mealImage.context).clear(mealImage)
    }

    internal fun deleteEntry() {
        // Follows the same overlay, dismiss and retry pattern as submitForm, using the delete
        // error type and delete retry object.
        loadingSpinner.visibility = View.VISIBLE
        viewModel.deleteFoodDiaryEntry { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                dismiss()
            } else {
                ErrorDialog.displayError(activity ?: return@deleteFoodDiaryEntry, ErrorType.Delete, FoodDiaryEditMealDeleteRetry(this@FoodDiaryEditMealFragment))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists by onStart, so sizing it to MATCH_PARENT here makes the dialog fill
        // the screen with the slide animation.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            FoodDiaryEditMealFragment().apply {
                arguments = Bundle().apply {

                }
            }

        /**
         * Layouts using the imageUrl attribute call this: null clears the view, and any other URI
         * loads center-cropped, for both stored photo URLs and newly picked or captured content
         * URIs.
         */
        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImage(view: ImageView, url: Uri?) {
            if (url == null) {
                Glide.with(view.context).clear(view)
            }
            else {
                Glide.with(view.context).load(url).transform(CenterCrop()).into(view);
            }
        }
    }
}
