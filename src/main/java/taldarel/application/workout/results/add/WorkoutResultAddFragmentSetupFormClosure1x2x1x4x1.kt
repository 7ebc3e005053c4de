package taldarel.application.workout.results.add

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.NumberPicker

import com.taldarel.ptd.R
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement


import taldarel.model.ResultRecordColumn

class WorkoutResultAddFragmentSetupFormClosure1x2x1x4x1(private val context: Context, private val element: FormSingleLineEditTextElement, private val column: ResultRecordColumn) : () -> Unit {
    override fun invoke() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.form_element_duration, null)

        val hour = dialogView.findViewById<NumberPicker>(R.id.hour)
        val minute = dialogView.findViewById<NumberPicker>(R.id.minute)
        val second = dialogView.findViewById<NumberPicker>(R.id.second)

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

        element.value?.also {
            val value = regex.replace(it, "").split(" ")
            if (value.count() == 3) {
                if (value[0].isNotEmpty() && TextUtils.isDigitsOnly(value[0])) {
                    hour.value = value[0].toInt()
                }
                if (value[1].isNotEmpty() && TextUtils.isDigitsOnly(value[1])) {
                    minute.value = value[1].toInt()
                }
                if (value[2].isNotEmpty() && TextUtils.isDigitsOnly(value[2])) {
                    second.value = value[2].toInt()
                }
            }
        }

        AlertDialog.Builder(context).apply {
            this.setTitle(column.name)

            this.setView(dialogView)
            this.setPositiveButton("Done") { _, _ ->
                val duration = String.format("%sh %sm %ss", hour.value, minute.value, second.value)

                element.value = duration
            }

            this.setNeutralButton("Cancel") { _, _ -> }
        }.create().show()
    }
}
