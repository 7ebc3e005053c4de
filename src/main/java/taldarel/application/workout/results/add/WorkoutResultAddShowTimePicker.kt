/*
 * Opens a dialog with three number pickers for the hours, minutes and seconds of a duration field
 * in the add-result form, and writes the chosen time back to that field as text. As a no-argument
 * function object, the caller can keep it and invoke it whenever the picker should open. The
 * pickers start from the field's current text when it yields three numeric parts, and otherwise
 * they start at 0.
 */
package taldarel.application.workout.results.add

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater

import com.taldarel.ptd.R
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import kotlinx.android.synthetic.main.form_element_duration.view.*

import taldarel.model.ResultRecordColumn

class WorkoutResultAddShowTimePicker(private val context: Context, private val element: FormSingleLineEditTextElement, private val column: ResultRecordColumn) : () -> Unit {
    override fun invoke() {
        // Inflated with no parent because the dialog's setView attaches it; the pickers are
        // reached through synthetic view properties.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.form_element_duration, null)

        dialogView.apply {
            hour.apply {
                minValue = 0
                maxValue = 59
            }

            minute.apply {
                minValue = 0
                maxValue = 59
            }

            second.apply {
                minValue = 0
                maxValue = 59
            }
        }

        // Keep only digits and spaces so a value like "1h 2m 3s" splits into its three parts
        val regex = "[^0-9 ]".toRegex()

        // For example, "1h 2m 30s" filters to "1 2 30" and splits into 1, 2 and 30. "1h2m" filters
        // to "12", which is one part, so the pickers stay at 0.
        element.value?.also {
            val value = regex.replace(it, "").split(" ")
            if (value.count() == 3) {
                if (value[0].isNotEmpty() && TextUtils.isDigitsOnly(value[0])) {
                    dialogView.hour.value = value[0].toInt()
                }
                if (value[1].isNotEmpty() && TextUtils.isDigitsOnly(value[1])) {
                    dialogView.minute.value = value[1].toInt()
                }
                if (value[2].isNotEmpty() && TextUtils.isDigitsOnly(value[2])) {
                    dialogView.second.value = value[2].toInt()
                }
            }
        }

        AlertDialog.Builder(context).apply {
            this.setTitle(column.name)

            this.setView(dialogView)
            this.setPositiveButton("Done") { _, _ ->
                val duration = String.format("%sh %sm %ss", dialogView.hour.value, dialogView.minute.value, dialogView.second.value)

                element.value = duration
            }

            this.setNeutralButton("Cancel") { _, _ -> }
        }.create().show()
    }
}
