/*
 * Shows a full-screen dialog whose form has a date field first, then one input per column of the
 * view model's item in sorted order, then a notes area. The toolbar's save action validates the
 * form and folds the element values into a ResultRecord: the date and notes by their fixed tags,
 * every other element as a ResultSetRecord keyed by its column id. The view model must be fetched
 * in onCreate before onCreateView binds it and builds the form. The saveComplete callback, set in
 * onActivityCreated, notifies the view model and closes the dialog.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentResultTrackingAddResultBinding
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.number
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.textArea
import java.util.Date
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.ResultRecord
import taldarel.model.ResultSetRecord
import taldarel.model.ResultUnitInputType
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ResultTrackingAddResultFragment : DialogFragment() {


    /**
     * Assigned in setupForm; validate and submitForm read element tags, validity and values from
     * it, so the form must be built before either runs.
     */
    private lateinit var formBuilder: FormBuildHelper
    private lateinit var viewModel: ResultTrackingAddResultViewModel
    private lateinit var binding: FragmentResultTrackingAddResultBinding


    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment ResultTrackingAddResultFragment.
         */
        @JvmStatic
        fun newInstance() =
            ResultTrackingAddResultFragment().apply {
                arguments = Bundle().apply { }
            }
    }


    // Tags of the fixed form elements, below any column id that result columns use as tag
    private enum class Tag(val id: Int) { Date(-2), Notes(-3) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        // Taken from the coordinator before onCreateView, which binds it to the layout and reads
        // its item's columns to build the form.
        viewModel = TrackingCoordinator.resultsTrackingAddResultViewModel
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result_tracking_add_result, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        val recycler = binding.root.findViewById<RecyclerView>(R.id.recyclerView)
        setupForm(recycler)
        // Resizes the window when the keyboard opens so that the lower form fields can still be
        // reached.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists here because onCreateView returned binding.root earlier in the
        // lifecycle.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        toolbar.inflateMenu(R.menu.save_action)
        // Every menu item submits the form, since the only menu inflated here is the save action.
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            submitForm()
            true
        }
        // On completion the view model is notified before the dialog is dismissed.
        viewModel.saveComplete = {
            viewModel.onDismiss()
            dismiss()
        }
    }


    private fun validate(): Boolean {

        // Each invalid element gets the same required-field message before the overall result is
        // returned.
        if (!formBuilder.isValidForm) {
            for (element in formBuilder.elements) {
                if (!element.isValid) {
                    element.error = "This field is required."
                }
            }
        }
        return formBuilder.isValidForm
    }


    fun submitForm() {
        if(validate()) {

            var resultSetsRecords = ArrayList<ResultSetRecord>()
            // Defaults to the current time in server format and is replaced by the value of the
            // Date-tagged element if one is found.
            var date = Date().serverDateTime()
            var notes = ""
            formBuilder.elements.forEach { element ->
                if (element.tag != Tag.Date.id && element.tag != Tag.Notes.id) {
                    // A column element's tag is its column id, stored as a string, so a column
                    // with id 7 gives the set record the id "7".
                    resultSetsRecords.add(ResultSetRecord(null, element.tag.toString(), element.valueAsString, null))
                } else if (element.tag == Tag.Notes.id) {
                    notes = element.valueAsString
                } else if (element.tag == Tag.Date.id) {
                    date = element.valueAsString.toString()
                }
            }
            var record  = ResultRecord(date, notes, null, resultSetsRecords, null)

            // On failure the user sees a loading error whose retry action wraps this fragment; if
            // the fragment has no activity, the callback returns without showing anything.
            viewModel.saveRecord(record) { result ->
                if(result.isFailure) {
                    ErrorDialog.displayError(this.activity ?: return@saveRecord, ErrorType.Loading, ResultTrackingAddResultSubmitRetry(this))
                }
            }
        }
    }


    private fun setupForm(recycler: RecyclerView) {

        // Without a context no form is built.
        val context = this.context ?: return

        formBuilder = form(context, recycler) {

            date(Tag.Date.id, ResultTrackingAddResultDateSetup)

            // Add a view element for each result column
            viewModel.item.columnsSorted.forEach { column ->
                when (column.unitType) {
                    ResultUnitInputType.string -> {
                        Log.i("ResultUnitInputType", "string")
                        text(column.id.toInt(), ResultTrackingAddResultTextColumnSetup(column))
                    }
                    ResultUnitInputType.decimal -> {
                        Log.i("ResultUnitInputType", "decimal")
                        number(column.id.toInt(), ResultTrackingAddResultDecimalColumnSetup(column))
                    }
                    ResultUnitInputType.int -> {
                        Log.i("ResultUnitInputType", "int")
                        number(column.id.toInt(), ResultTrackingAddResultIntColumnSetup(column))
                    }
                    ResultUnitInputType.time -> {
                        Log.i("ResultUnitInputType", "time")
                        text(column.id.toInt(), ResultTrackingAddResultTimeColumnSetup(column, context))
                    }
                    ResultUnitInputType.date -> {
                        Log.i("ResultUnitInputType", "date")
                        date(column.id.toInt(), ResultTrackingAddResultDateColumnSetup(column))
                    }
                }
            }

            // Added last, so notes always appear below the column inputs.
            textArea(Tag.Notes.id, ResultTrackingAddResultNotesSetup)
        }
    }


    override fun onStart() {
        super.onStart()

        // Applied in onStart, once the dialog window exists, to stretch it to full width and
        // height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
