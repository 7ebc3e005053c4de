/*
 * Shows a dialog of three number pickers for a time column, seeded from the form element's current
 * text, and on Done replaces that text with the picked hours, minutes and seconds; Cancel closes
 * it without change.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.NumberPicker
import com.taldarel.ptd.R
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement
import taldarel.model.ResultRecordColumn

internal class ResultTrackingEditResultShowTimePicker(
    private val context: Context,
    private val element: FormSingleLineEditTextElement,
    private val column: ResultRecordColumn) : () -> Unit {
    override fun invoke() {
        val view = LayoutInflater.from(context).inflate(R.layout.form_element_duration, null)

        // Each range is fixed before any value is set, so the restored values fall inside it.
        view.findViewById<NumberPicker>(R.id.hour).minValue = 0
        view.findViewById<NumberPicker>(R.id.hour).maxValue = 59
        view.findViewById<NumberPicker>(R.id.minute).minValue = 0
        view.findViewById<NumberPicker>(R.id.minute).maxValue = 59
        view.findViewById<NumberPicker>(R.id.second).minValue = 0
        view.findViewById<NumberPicker>(R.id.second).maxValue = 59

        // Split the value.
        val re = Regex("[^0-9 ]")
        // For "0h 12m 5s" the regex leaves "0 12 5", which splits into [0, 12, 5]; null text gives
        // null and skips seeding.
        val value: List<String>? =
                element.value?.let {re.replace(it, "").split(" ") }

        // Set the value to the number picker.
        if (value?.size == 3) {
            // Reached only for exactly three parts; e.g. "12m 5s" splits into two parts and leaves
            // all pickers at 0. An empty part leaves only its own picker unchanged.
            if (value[0].isNotEmpty() && TextUtils.isDigitsOnly(value[0])) {
                view.findViewById<NumberPicker>(R.id.hour).value = value[0].toInt()
            }
            if (value[1].isNotEmpty() && TextUtils.isDigitsOnly(value[1])) {
                view.findViewById<NumberPicker>(R.id.minute).value = value[1].toInt()
            }
            if (value[2].isNotEmpty() && TextUtils.isDigitsOnly(value[2])) {
                view.findViewById<NumberPicker>(R.id.second).value = value[2].toInt()
            }
        }


        val builder = AlertDialog.Builder(context)
        builder.setTitle(column.name)
        val dialog = builder.setView(view)
                .setPositiveButton("Done") { _, _
                    ->
                    val minutes = view.findViewById<NumberPicker>(R.id.minute).value
                    val seconds = view.findViewById<NumberPicker>(R.id.second).value
                    val hour = view.findViewById<NumberPicker>(R.id.hour).value
                    // e.g. hour 0, minutes 12 and seconds 5 give "0h 12m 5s", which the parsing
                    // above turns back into the same values.
                    element.value = "%sh %sm %ss".format(hour, minutes, seconds)
                }
                .setNeutralButton("Cancel") { _, _
                    ->

                }
                .create()
        dialog.show()
    }
}
