/*
 * Shows a full-screen dialog with a form for editing one result set: a date field, one input per
 * column of the entry, a notes area and a delete button. The view model comes from
 * TrackingCoordinator in onCreate and must be set before onCreateView, because both the binding
 * and setupForm read it. On save, submitForm validates the form and turns each column element into
 * a ResultSetRecord. It wraps them in a ResultRecord and passes that to the view model. A failed
 * save or delete opens an error dialog whose retry object holds this fragment.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentResultTrackingEditResultBinding
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.button
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.number
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.textArea
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.ResultRecord
import taldarel.model.ResultSetRecord
import taldarel.model.ResultUnitInputType
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.helpers.strServerDate
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ResultTrackingEditResultFragment: DialogFragment() {
    /**
     * Assigned in onCreate from the shared coordinator, not from fragment arguments.
     */
    internal lateinit var viewModel: ResultTrackingEditResultViewModel

    private lateinit var binding:FragmentResultTrackingEditResultBinding
    // Tags of the fixed form elements, below any column id; result columns use their column id as tag
    private enum class Tag(val id: Int) {
        Date(-2),
        Notes(-3),
        Delete(-4),
    }
    /**
     * Assigned only in setupForm, so validate and submitForm depend on setupForm having run with a
     * non-null context.
     */
    private lateinit var formBuilder: FormBuildHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = TrackingCoordinator.resultTrackingEditResultViewModel

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result_tracking_edit_result, container, false)
        binding.apply {
            // The binding gets the view model and this fragment as lifecycle owner, so layout
            // bindings to it follow the fragment's lifecycle.
            viewModel = this@ResultTrackingEditResultFragment.viewModel
            lifecycleOwner = this@ResultTrackingEditResultFragment
        }

        val recyclerView = binding.root.findViewById(R.id.recyclerView) as RecyclerView
        setupForm(recyclerView)

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower form fields can
        // still be scrolled into view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        (view?.findViewById<View>(R.id.toolbar) as Toolbar).setNavigationOnClickListener {
            // The navigation button closes the dialog without saving.
            dismiss()
        }

        (view?.findViewById<View>(R.id.toolbar) as Toolbar).inflateMenu(R.menu.save_action)
        (view?.findViewById<View>(R.id.toolbar) as Toolbar).setOnMenuItemClickListener {
            submitForm()
            // Returning true marks the menu click as handled.
            true
        }

        // This callback notifies the view model through onDismiss and then closes the dialog.
        viewModel.saveComplete = {
            viewModel.onDismiss()
            dismiss()
        }

    }
    private fun validate(): Boolean {
        // Set errors for invalid elements
        if (!formBuilder.isValidForm) {
            // Each invalid element gets the same required-field message; valid elements keep
            // whatever error they already had.
            for (element in formBuilder.elements) {
                if (!element.isValid) {
                    // Add error
                    element.error = "This field is required."
                }
            }
        }
        return formBuilder.isValidForm
    }
    internal fun submitForm() {
        if (validate()) {

            var recordList = ArrayList<ResultSetRecord>()
            // The defaults are the current time in server format and empty notes; the Date and
            // Notes elements overwrite them if found.
            var date = Date().serverDateTime()
            var notes = ""

            for (element in formBuilder.elements) {
                // Any tag other than the three fixed ones is a column id. For example, a column
                // element with tag 7 and value "12" yields ResultSetRecord(null, "7", "12", null);
                // the Delete button is skipped.
                if (element.tag != Tag.Date.id &&
                    element.tag != Tag.Notes.id &&
                    element.tag != Tag.Delete.id) {
                    recordList.add(ResultSetRecord(null,
                        element.tag.toString(),
                            element.valueAsString, null))
                } else if(element.tag == Tag.Notes.id) {
                    notes = element.valueAsString
                } else if(element.tag == Tag.Date.id) {
                    date = element.valueAsString
                }
            }
            val record = ResultRecord(
                date,
                notes,
                null,
                recordList,
                viewModel.set.set_number
            )
            viewModel.saveRecord(record) {
                if (it.isFailure) {
                    // If the fragment is no longer attached to an activity, no dialog is shown.
                    ErrorDialog.displayError(activity ?: return@saveRecord, ErrorType.Saving, ResultTrackingEditResultSubmitRetry(this))
                }
            }
        }

    }
    private fun setupForm(recyclerView: RecyclerView) {
        // If the fragment is detached, no form is built and formBuilder stays unassigned.
        val mContext = context ?: return
        val set = viewModel.set

        formBuilder = form(mContext, recyclerView) {

            date(tag = Tag.Date.id) {
                title = "Date"
                // If the view model's date does not parse, the field starts at today.
                val startDate: Date? = viewModel.date.strServerDate()
                dateValue = startDate ?: Date()
                // Locale.US keeps the day and month names in English whatever the device locale.
                dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
                required = true
                maxLines = 1
                enabled = true
            }


            for (column in viewModel.entry.columnsSorted) {
                // The stored value is the first record of the set whose recordset_id matches this
                // column. It is null when the set has no records or no match, and the setup
                // objects then receive null.
                val record: String? = set.records?.filter { it.recordset_id == column.id }?.firstOrNull()?.record

                // The unit type picks the kind of form element. The column id, as an Int, becomes
                // the element tag, which submitForm turns back into the recordset id.
                when (column.unitType) {
                    ResultUnitInputType.int -> {
                        Log.i("ResultUnitInputType","int")
                        number(column.id.toInt(), ResultTrackingEditResultIntColumnSetup(column, record))
                    }
                    ResultUnitInputType.decimal -> {
                        Log.i("ResultUnitInputType","decimal")
                        number(column.id.toInt(), ResultTrackingEditResultDecimalColumnSetup(column, record))
                    }
                    ResultUnitInputType.string -> {
                        Log.i("ResultUnitInputType","string")
                        text(column.id.toInt(), ResultTrackingEditResultTextColumnSetup(column, record))
                    }
                    ResultUnitInputType.time -> {
                        Log.i("ResultUnitInputType","time")
                        // Time columns use a plain text element; their setup also receives the
                        // context.
                        text(column.id.toInt(), ResultTrackingEditResultTimeColumnSetup(column, record, mContext))
                    }

                    ResultUnitInputType.date -> {
                        Log.i("ResultUnitInputType","date")
                        date(column.id.toInt(), ResultTrackingEditResultDateColumnSetup(column, record))
                    }
                }
            }
            // Notes and the delete button always come after every column element.
            textArea(Tag.Notes.id, ResultTrackingEditResultNotesSetup(set))
            button(Tag.Delete.id, ResultTrackingEditResultDeleteButtonSetup(mContext, this@ResultTrackingEditResultFragment::deleteRecord))
        }
    }


    internal fun deleteRecord() {
        viewModel.deleteRecord {
            // The lambda given to the view model shows a delete error with a retry option. It does
            // nothing if there is no activity.
            ErrorDialog.displayError(activity ?: return@deleteRecord, ErrorType.Delete, ResultTrackingEditResultDeleteRetry(this))
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The dialog window is stretched to fill the screen in onStart, once the window exists.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setWindowAnimations(
            R.style.AppTheme_Slide
        )
    }
    companion object {
		@JvmStatic
		fun newInstance() = ResultTrackingEditResultFragment().apply {
			arguments = Bundle().apply {
			}
		}
	}
}
