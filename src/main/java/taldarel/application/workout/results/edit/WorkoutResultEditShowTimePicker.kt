/*
 * Opens a duration dialog for a time field of the edit-result form, with three number pickers for
 * hours, minutes and seconds, each limited to 0 to 59. The pickers start from the field's current
 * text, Done writes them back as text, and Cancel only closes the dialog. It works like the add
 * form's picker but finds each picker by id instead of through synthetic properties.
 */
package taldarel.application.workout.results.edit

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.NumberPicker
import com.taldarel.ptd.R
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement
import taldarel.model.ResultRecordColumn

internal class WorkoutResultEditShowTimePicker(
        private val context: Context,
        private val element: FormSingleLineEditTextElement,
        private val column: ResultRecordColumn
) : () -> Unit {

    override fun invoke() {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.form_element_duration, null)

        dialogView.findViewById<NumberPicker>(R.id.hour).apply {
            minValue = 0
            maxValue = 59
        }

        dialogView.findViewById<NumberPicker>(R.id.minute).apply {
            minValue = 0
            maxValue = 59
        }

        dialogView.findViewById<NumberPicker>(R.id.second).apply {
            minValue = 0
            maxValue = 59
        }

        // Drops every character except digits and spaces, so the unit letters vanish and the
        // spaces separate the parts.
        val numbersOnly = "[^0-9 ]".toRegex()

        // A null value leaves all pickers at 0. Text that does not yield exactly three parts also
        // leaves them at 0: "90s" gives one part, and "1h  2m 3s" with a double space gives four.
        element.value?.also { currentVal ->
            val durationParts = currentVal.replace(numbersOnly, "").split(" ")
            if (durationParts.size == 3) {
                if (durationParts[0].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[0]))
                    dialogView.findViewById<NumberPicker>(R.id.hour).value = durationParts[0].toInt()
                if (durationParts[1].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[1]))
                    dialogView.findViewById<NumberPicker>(R.id.minute).value = durationParts[1].toInt()
                if (durationParts[2].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[2]))
                    dialogView.findViewById<NumberPicker>(R.id.second).value = durationParts[2].toInt()
            }
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle(column.name)
            setView(dialogView)
            // All three parts are always written, for example "0h 5m 0s", so reopening the dialog
            // parses the value back.
            setPositiveButton("Done") { _, _ ->
                val duration = String.format(
                        "%sh %sm %ss",
                        dialogView.findViewById<NumberPicker>(R.id.hour).value,
                        dialogView.findViewById<NumberPicker>(R.id.minute).value,
                        dialogView.findViewById<NumberPicker>(R.id.second).value)

                element.value = duration
            }
            setNeutralButton("Cancel") { _, _ -> }
        }
        val dialog = builder.create()
        dialog.show()
    }

}
