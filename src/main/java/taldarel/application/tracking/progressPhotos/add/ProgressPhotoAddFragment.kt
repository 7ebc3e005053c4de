/*
 * Shows a full-screen dialog with a form for a date, a caption and an image, and uploads them as a
 * progress photo through ProgressPhotoAddViewModel. onCreate takes the view model from
 * TrackingCoordinator, onCreateView builds the form, and onActivityCreated wires the toolbar's
 * close and save actions. Picking an image reads the file into a multipart part kept in `photo`,
 * which is the state shared between the image callback and submitForm. Saving validates the form,
 * collects the field values, shows the loading overlay and calls saveProgressPhoto. The result
 * either closes the dialog or offers a retry through an error dialog.
 */
package taldarel.application.tracking.progressPhotos.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.imageView
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.widget.FormElementPadding
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay

class ProgressPhotoAddFragment : DialogFragment() {
    companion object {
        /**
         * Creates a new instance of this fragment.
         * @return A new instance of fragment ProgressPhotoAddFragment.
         */
        @JvmStatic
        fun newInstance() =
            ProgressPhotoAddFragment().apply {
                arguments = Bundle()
            }
    }


    /**
     * Form elements are tagged by ordinal (Date=0, Caption=1, Photo=2), and submitForm matches on
     * the same ordinals to read their values back.
     */
    private enum class Tag {
        Date, Caption, Photo
    }

    private lateinit var formBuilder: FormBuildHelper
    private lateinit var viewModel: ProgressPhotoAddViewModel

    lateinit var loadingSpinner: LoadingOverlay
    /**
     * Stays null until an image file has been read successfully; submitForm sends nothing while it
     * is null.
     */
    var photo: MultipartBody.Part? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.progressPhotoAddViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_progress_photo_add, container, false)
        view.apply {
            setupForm(this.findViewById<RecyclerView>(R.id.recyclerView))
        }
        // Resizes the window for the soft keyboard so it does not cover the form fields.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)

        // The overlay stays hidden until an upload starts in submitForm.
        loadingSpinner.visibility = View.INVISIBLE

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.save_action)
        // Any item from the save_action menu triggers submission; returning true marks the click
        // as handled.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            submitForm()
            true
        }
    }

    private fun setupForm(recycler: RecyclerView) {
        // Without an attached context, no form is built.
        val context = context ?: return

        this.formBuilder = context.form(recyclerView = recycler) {
            date(Tag.Date.ordinal) {
            }

            text(Tag.Caption.ordinal) {
            }

            imageView(Tag.Photo.ordinal) {
                // The photo is optional for form validation; whether an upload happens depends
                // only on `photo` in submitForm.
                required = false

                changeImageLabel = "Select Image"

                defaultImage = R.drawable.icon_select_photo
                displayImageHeight = 200
                displayImageWidth = 200

                value = ""
                imageTransformation = null

                isClickable = true

                setPadding(FormElementPadding(0, 16, 0, 8))

                imagePickerOptions = {
                    maxWidth = 1200
                    maxHeight = 1200
                    maxSize = 3000
                }

                // `it` is the picked file, or null when picking failed. The whole file is read
                // into memory and wrapped as the multipart field "progress_photo", using the
                // file's name and the image/jpeg type.
                onSelectImage = {
                    it?.let {
                        try {
                            val fileInputStream = FileInputStream(it)
                            val imageRequestBody = fileInputStream.readBytes().toRequestBody("image/jpeg".toMediaType())
                            photo = MultipartBody.Part.createFormData("progress_photo", it.name, imageRequestBody)
                        } catch (e: FileNotFoundException) {
                            Toast.makeText(context, "Error: file not found.", Toast.LENGTH_LONG).show()
                        }
                    } ?: Toast.makeText(context, "Error selecting the image.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Gives every invalid element a required-field error before returning the form's validity, so
     * the user sees which fields failed.
     */
    private fun validate(): Boolean {
        this.formBuilder.let { formBuilder ->
            if (!formBuilder.isValidForm) {
                formBuilder.elements.forEach {
                    if (!it.isValid) {
                        it.error = "This field is required."
                    }
                }
            }
            return formBuilder.isValidForm
        }
    }

    private fun submitForm() {
        if (validate()) {
            // Starts as the current time in server format; the loop below replaces it with the
            // date element's value.
            var date = Date().serverDateTime()
            var caption = ""

            formBuilder.elements.forEach { element ->
                when (element.tag) {
                    Tag.Caption.ordinal -> caption = element.valueAsString
                    Tag.Date.ordinal -> date = element.valueAsString
                }
            }

            // The upload only starts once a photo has been selected; without one, pressing save
            // does nothing.
            photo?.let {
                loadingSpinner.visibility = View.VISIBLE
                viewModel.saveProgressPhoto(it, caption, date) {
                    it.onSuccess {
                        loadingSpinner.visibility = View.INVISIBLE
                        dismiss()
                    }

                    it.onFailure {
                        loadingSpinner.visibility = View.INVISIBLE
                        // No dialog is shown when the fragment has no activity. Retrying reruns
                        // submitForm, which re-reads the current form values.
                        ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Saving) { submitForm() }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full screen and applies the slide animation each time the
        // fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
