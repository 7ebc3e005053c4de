/*
 * Shows a full-screen dialog form for entering one workout result, with a fixed date field first,
 * one field per sorted result column of the exercise, and a notes field last. onCreate takes the
 * shared view model, onCreateView inflates the binding and builds the form into the recycler view,
 * and onActivityCreated wires the toolbar and focuses a field. formBuilder is assigned in
 * setupForm and is read later by validate, submitForm and the delayed focus. Saving validates the
 * form, folds the elements into one ResultRecord and hands it to the view model, which calls back
 * with success or failure.
 */
package taldarel.application.workout.results.add

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutResultAddBinding
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.date
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.number
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.textArea

import java.util.Date

import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingEditResultTimeColumnSetup
import taldarel.coordinators.WorkoutCoordinator
import taldarel.model.ResultRecord
import taldarel.model.ResultSetRecord
import taldarel.model.ResultUnitInputType
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class WorkoutResultAddFragment : DialogFragment() {
    companion object {
        /**
         * Use this factory method to create a new instance of this fragment
         *
         * @return A new instance of fragment WorkoutResultAdd.
         */
        @JvmStatic
        fun newInstance() = WorkoutResultAddFragment().apply { arguments = Bundle().apply { } }
    }

    // Tags of the fixed form elements, below any column id that result columns use as tag
    private enum class Tag(val id: Int) {
        /**
         * submitForm matches element tags against these two ids to pick out the date and notes,
         * and treats every other tag as a column id.
         */
        Date(-2), Notes(-3)
    }

    private lateinit var binding: FragmentWorkoutResultAddBinding
    /**
     * Assigned in onCreate from WorkoutCoordinator, so this dialog works on the coordinator's
     * shared instance rather than one of its own.
     */
    lateinit var viewModel: WorkoutResultAddViewModel
    private lateinit var formBuilder: FormBuildHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)

        this.viewModel = WorkoutCoordinator.workoutResultAddViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout_result_add, container, false)

        this.binding.viewModel = viewModel
        // With a lifecycle owner set, the layout's bindings can observe live data for as long as
        // this fragment lives.
        this.binding.lifecycleOwner = this

        val recycler = this.binding.root.findViewById<RecyclerView>(R.id.recyclerView)

        setupForm(recycler)

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the recycler can still
        // scroll to the lower fields.
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return this.binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            this.setNavigationOnClickListener { dismiss() }
            this.inflateMenu(R.menu.save_action)
            this.setOnMenuItemClickListener {
                submitForm()

                true
            }
        }

        // Focus the selected field once the form has been laid out; the first element is the date
        Handler(Looper.getMainLooper()).postDelayed({
            // The index is shifted by one past the date element, so a field of 0 gives element 1,
            // the first column; if that element has no edit view, nothing is focused.
            formBuilder.getElementAtIndex(viewModel.field + 1).editView?.apply {
                showKeyboard(this)
            }
        }, 500)
    }

    /**
     * Marks each invalid element with a required-field message, then returns the form's validity
     * as it now stands.
     */
    private fun validate(): Boolean {
        if (!formBuilder.isValidForm) {
            formBuilder.elements.forEach {
                if (!it.isValid) {
                    it.error = "This field is required."
                }
            }
        }

        return formBuilder.isValidForm
    }

    fun submitForm() {
        if (validate()) {
            val columns = mutableListOf<ResultSetRecord>()
            // Defaults to the current time in server format; the date element's value replaces it
            // when the loop reaches that tag.
            var date = Date().serverDateTime()
            var notes = ""

            formBuilder.elements.forEach { elem ->
                when (elem.tag) {
                    Tag.Date.id -> {
                        date = elem.valueAsString
                    }
                    Tag.Notes.id -> {
                        notes = elem.valueAsString
                    }
                    else -> {
                        // The element tag is the column id set in setupForm, so it is sent back as
                        // a string together with the entered value.
                        columns.add(ResultSetRecord(null, elem.tag.toString(), elem.valueAsString, null))
                    }
                }
            }

            val record = ResultRecord(date, notes, null, columns, null)

            viewModel.saveRecord(record) { result ->
                if (result.isSuccess) {
                    dismiss()
                } else {
                    // If the fragment is no longer attached to an activity, the callback returns
                    // without showing an error.
                    ErrorDialog.displayError(activity ?: return@saveRecord, ErrorType.Saving, WorkoutResultAddSubmitRetry(this))
                }
            }
        }
    }

    private fun setupForm(recycler: RecyclerView) {
        context?.also { context ->
            val lastResult = viewModel.model.lastResult.value

            // Elements are added in the order declared below, which keeps the date at index 0 and
            // notes last.
            formBuilder = form(context, recycler, WorkoutResultAddValueChangeLogger()) {
                date(Tag.Date.id, WorkoutResultAddDateSetup)

                when (val exResults = viewModel.model.exercise.exResults) {
                    null -> {}
                    else -> {
                        // The order of columnsSorted fixes the order of the column fields and so
                        // which field a given index focuses.
                        exResults.columnsSorted.forEachIndexed { _, col ->
                            val value = when {
                                // Values are prefilled only once a set has been recorded and a
                                // last result exists; for example, with setCount 0 every column
                                // starts empty.
                                viewModel.model.setCount > 0 && lastResult != null -> lastResult.value(col)
                                else -> ""
                            }

                            when (col.unitType) {
                                ResultUnitInputType.int -> {
                                    Log.i("ResultUnitInputType", "int")

                                    // The column id, converted to Int, becomes the element tag
                                    // that submitForm later sends back as the column id.
                                    number(col.id.toInt()) {
                                        this.title = col.name
                                        this.value = value
                                        this.numbersOnly = true
                                        this.isRequired = false
                                        this.isEnabled = true
                                    }
                                }
                                ResultUnitInputType.decimal -> {
                                    Log.i("ResultUnitInputType", "decimal")

                                    number(col.id.toInt()) {
                                        this.title = col.name
                                        this.value = value
                                        this.isRequired = false
                                        this.isEnabled = true

                                        // Decimal columns get an extra value observer; int columns
                                        // instead restrict input with numbersOnly.
                                        this.valueObservers.add(WorkoutResultAddDecimalValueObserver)
                                    }
                                }
                                ResultUnitInputType.string -> {
                                    Log.i("ResultUnitInputType", "string")

                                    text(col.id.toInt()) {
                                        this.title = col.name
                                        this.value = value
                                        this.isRequired = false
                                        this.isEnabled = true
                                        this.maxLines = 1
                                    }
                                }
                                ResultUnitInputType.time -> {
                                    Log.i("ResultUnitInputType", "time")

                                    // Time columns reuse the setup from result tracking, which is
                                    // given the prefilled value and this dialog's time picker
                                    // function.
                                    text(col.id.toInt(), ResultTrackingEditResultTimeColumnSetup(col, value, context, ::WorkoutResultAddShowTimePicker))
                                }
                                ResultUnitInputType.date -> {
                                    Log.i("ResultUnitInputType", "date")

                                    // Date-typed columns get their own setup object built from the
                                    // column.
                                    date(col.id.toInt(), WorkoutResultAddDateColumnSetup(col))
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }

                // The notes setup receives this fragment and the last result.
                textArea(Tag.Notes.id, WorkoutResultAddNotesSetup(this@WorkoutResultAddFragment, lastResult))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The dialog's window exists by onStart, so sizing it here lets it fill the screen.
        this.dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        this.dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide);
    }
}
