/*
 * Shows a full-screen dialog for editing one workout result set, using the view model that
 * WorkoutCoordinator holds. onCreate must set viewModel before onCreateView binds it and builds
 * the form. The form has a date field, one field per result column, a notes area and a delete
 * button, and each element is identified by its tag. The toolbar's save item validates the form,
 * turns it into a ResultRecord and hands it to the view model. After a successful save or delete,
 * viewModel.onDismiss runs and the dialog closes. On failure, an error dialog opens with a retry
 * object that wraps this fragment.
 */
package taldarel.application.workout.results.edit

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
import com.taldarel.ptd.databinding.FragmentWorkoutResultEditBinding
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
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ResultRecord
import taldarel.model.ResultSetRecord
import taldarel.model.ResultUnitInputType
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.helpers.strServerDate
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class WorkoutResultEditFragment : DialogFragment() {

    /**
     * Assigned only in setupForm, which validate and submitForm then read; if setupForm returned
     * early for lack of a context, those reads throw.
     */
    private lateinit var formBuilder: FormBuildHelper
    internal lateinit var viewModel: WorkoutResultEditViewModel
    private lateinit var binding: FragmentWorkoutResultEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the full-screen dialog theme here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = WorkoutCoordinator.workoutResultEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout_result_edit, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        setupForm(binding.root.findViewById(R.id.recyclerView))

        // Resize the window for the soft keyboard so it does not cover the lower form fields.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view is non-null here because onCreateView returned binding.root. Navigation closes
        // without saving, and the save menu item always reports the click as handled.
        view!!.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                dismiss()
            }
            inflateMenu(R.menu.save_action)
            setOnMenuItemClickListener {
                submitForm()
                true
            }
        }
    }

    //region Form
    // Tags of the fixed form elements, below any column id that result columns use as tag
    private enum class Tag(val id: Int) { Date(-2), Notes(-3), Delete(-4) }

    /**
     * Every invalid element gets the same required-field message, whatever made it invalid; the
     * result is the form's validity as a whole.
     */
    private fun validate(): Boolean {
        if (!formBuilder.isValidForm) {
            for (element in formBuilder.elements) {
                if (!element.isValid)
                    element.error = "This field is required."
            }
        }

        return formBuilder.isValidForm
    }

    internal fun submitForm() {
        if (validate()) {
            val records = mutableListOf<ResultSetRecord>()
            var note = ""
            // Defaults to the current time in server format; the Date element's value replaces it.
            var date = Date().serverDateTime()

            viewModel.apply {
                formBuilder.elements.forEach { element ->
                    if (element.tag != Tag.Date.id && element.tag != Tag.Notes.id && element.tag != Tag.Delete.id)
                        records.add(ResultSetRecord(null, element.tag.toString(), element.valueAsString, null))
                    else if (element.tag == Tag.Notes.id)
                        note = element.valueAsString
                    else if (element.tag == Tag.Date.id)
                        date = element.valueAsString
                }

                // set_number comes from the view model's current set. If the save fails after the
                // fragment has lost its activity, the callback returns without showing an error.
                viewModel.saveRecord(ResultRecord(date, note, null, records, set.set_number)) {
                    if (it.isSuccess) {
                        onDismiss()
                        dismiss()
                    } else
                        ErrorDialog.displayError(activity ?: return@saveRecord, ErrorType.Saving, WorkoutResultEditSubmitRetry(this@WorkoutResultEditFragment))
                }
            }
        }
    }

    private fun setupForm(recycler: RecyclerView) {
        val ctx = context
        // Without a context no form is built and formBuilder stays uninitialized.
        ctx ?: return

        viewModel.apply {
            formBuilder = form(ctx, recycler) {

                date(Tag.Date.id) {

                    title = "Date"
                    // Falls back to today when the stored date does not parse.
                    dateValue = date.strServerDate() ?: Date()
                    dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
                    isRequired = true
                    maxLines = 1
                    isEnabled = true
                }

                for (column in entry.columnsSorted) {
                    // Finds the existing value for this column in the set being edited, if there
                    // is one, so the field can be prefilled; it is null for a new set or a missing
                    // column.
                    val previousData = set?.records?.filter { setRecord -> setRecord.recordset_id == column.id }?.firstOrNull()?.record

                    when (column.unitType) {
                        ResultUnitInputType.int -> {
                            Log.i("ResultUnitInputType", "int")
                            // The column id, converted to Int, becomes the element tag that
                            // submitForm turns back into a string.
                            number(column.id.toInt(), WorkoutResultEditIntColumnSetup(column, previousData))
                        }
                        ResultUnitInputType.decimal -> {
                            Log.i("ResultUnitInputType", "decimal")
                            number(column.id.toInt(), WorkoutResultEditDecimalColumnSetup(column, previousData))
                        }
                        ResultUnitInputType.string -> {
                            Log.i("ResultUnitInputType", "string")
                            text(column.id.toInt(), WorkoutResultEditTextColumnSetup(column, previousData))
                        }
                        ResultUnitInputType.time -> {
                            Log.i("ResultUnitInputType", "time")
                            // Time fields also get the context and a constructor reference for the
                            // time picker.
                            text(column.id.toInt(), WorkoutResultEditTimeColumnSetup(column, previousData, ctx, ::WorkoutResultEditShowTimePicker))
                        }
                        ResultUnitInputType.date -> {
                            Log.i("ResultUnitInputType", "date")
                            date(column.id.toInt(), WorkoutResultEditDateColumnSetup(column, previousData))
                        }
                    }
                }

                textArea(Tag.Notes.id, WorkoutResultEditNotesSetup(set))

                // The button calls deleteRecord on this fragment, so the delete follows the same
                // success and retry path.
                button(Tag.Delete.id, WorkoutResultEditDeleteButtonSetup(ctx, this@WorkoutResultEditFragment::deleteRecord))
            }
        }
    }

    /**
     * Mirrors the save callback, but passes ErrorType.Delete and a delete retry.
     */
    internal fun deleteRecord() {
        viewModel.deleteRecord { result ->
            when (result.isSuccess) {
                true -> {
                    viewModel.onDismiss()
                    this.dismiss()
                }
                false -> ErrorDialog.displayError(activity ?: return@deleteRecord, ErrorType.Delete, WorkoutResultEditDeleteRetry(this))
            }
        }
    }

    //endregion

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to the whole screen each time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                WorkoutResultEditFragment().apply {
                    // The arguments bundle is empty; the data to edit comes from
                    // WorkoutCoordinator, not from arguments.
                    arguments = Bundle().apply {
                    }
                }
    }

}
