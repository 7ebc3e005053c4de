/*
 * Shows a full-screen dialog holding a three-field form (date, title, note), and on the toolbar's
 * save action validates it, reads the values by tag and hands them to the view model. onCreateView
 * builds the form into the RecyclerView, onActivityCreated wires the toolbar and loading overlay,
 * and onStart sizes the window. A successful save sends a local "scheduleEventsUpdated" broadcast,
 * calls the view model's onDismiss and closes the dialog. A failure shows an error dialog whose
 * retry submits again.
 */
package taldarel.application.schedule.add

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.textArea

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import taldarel.App
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay

class ScheduleAddEventFragment(private val viewModel: ScheduleAddEventViewModel) : DialogFragment() {
    /**
     * Assigned only in setupForm, which returns early when there is no context, so it must be set
     * before validate or submitForm run.
     */
    private lateinit var formBuilder: FormBuildHelper
    lateinit var loadingSpinner: LoadingOverlay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_schedule_add_event, container, false)

        val recyclerView : RecyclerView = view.findViewById(R.id.recyclerView)

        setupForm(recyclerView)

        // Resize mode lets the soft keyboard shrink the window, so lower form fields can still
        // scroll into view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the view model given to the
        // constructor stays in place.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    // Form elements are identified by the ordinal of these values
    private enum class Tag {
        Date,
        Title,
        Note
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hidden until submitForm starts a save, and hidden again on both the success and failure
        // branches.
        loadingSpinner = view?.findViewById(R.id.loadingOverlay) as LoadingOverlay
        loadingSpinner.visibility = View.INVISIBLE

        view?.findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            dismiss()
        }
        view?.findViewById<Toolbar>(R.id.toolbar)!!.inflateMenu(R.menu.save_action)
        view?.findViewById<Toolbar>(R.id.toolbar)!!
            .setOnMenuItemClickListener {
                submitForm()
                true
            }
    }

    private fun setupForm(recycler: RecyclerView)
    {
        val context = this.context ?: return
        formBuilder = form(context, recycler, cacheForm = false) {
            configureFormFields()
        }
    }

    private fun FormBuildHelper.configureFormFields() {
        // Tags are enum ordinals (Date 0, Title 1, Note 2), and submitForm matches elements by the
        // same ordinals.
        date(Tag.Date.ordinal) {
            title = "Date"
            // English is fixed, so day and month names do not follow the device locale.
            dateFormat = SimpleDateFormat("E MMM d yyyy h:mm:ss a", Locale.ENGLISH)
            required = true
        }
        text(Tag.Title.ordinal) {
            title = "Title"
            required = true
        }
        textArea(Tag.Note.ordinal) {
            title = "Note"
        }
    }

    /**
     * Sets an error message on every invalid element, then returns the result of a second
     * full-form check.
     */
    private fun validate(): Boolean {
        if(!formBuilder.isValidForm()){
            for (element in formBuilder.elements){
                if(!element.isValid()){
                    element.error = "This field is required."
                }
            }
        }
        return formBuilder.isValidForm()
    }

    fun submitForm() {
        if (!validate()) return

        // The server-formatted current time is used only if no element carries the Date tag.
        var date = Date().serverDateTime()
        var title = ""
        var note = ""

        for (element in formBuilder.elements) {
            when(element.tag){
                Tag.Title.ordinal -> title = element.getValueAsString()
                Tag.Note.ordinal -> note = element.getValueAsString()
                Tag.Date.ordinal -> date = element.getValueAsString()
            }

        }

        // The result arrives in the callback, so the overlay covers the form while the save is
        // pending.
        loadingSpinner.visibility = View.VISIBLE
        viewModel.saveClientEvent(date, title, note) { result ->
            if (result.isSuccess) {
                // Lets other screens listening for this action reload their schedule events.
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(Intent("scheduleEventsUpdated"))
                loadingSpinner.visibility = View.INVISIBLE

                viewModel.onDismiss()
                dismiss()
            } else {
                loadingSpinner.visibility = View.INVISIBLE
                activity?.let {
                    ErrorDialog.displayError(it, ErrorType.Saving) {
                        // Retry runs validation again and reads the fields as they are now.
                        submitForm()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Set on each start so the dialog window fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    companion object {

        @JvmStatic
        fun newInstance(viewModel: ScheduleAddEventViewModel) =
            ScheduleAddEventFragment(viewModel).apply {
                // Gives the fragment an empty, non-null arguments bundle.
                arguments = Bundle().apply {}
            }
    }
}
