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
        private val thisText: FormSingleLineEditTextElement,
        private val set: ResultRecordColumn
) : () -> Unit {

    override fun invoke() {
        val mInflater = LayoutInflater.from(context)
        val vDialog = mInflater.inflate(R.layout.form_element_duration, null)

        vDialog.findViewById<NumberPicker>(R.id.hour).apply {
            minValue = 0
            vDialog.findViewById<NumberPicker>(R.id.hour).maxValue = 59
        }

        vDialog.findViewById<NumberPicker>(R.id.minute).apply {
            minValue = 0
            vDialog.findViewById<NumberPicker>(R.id.minute).maxValue = 59
        }

        vDialog.findViewById<NumberPicker>(R.id.second).apply {
            minValue = 0
            vDialog.findViewById<NumberPicker>(R.id.second).maxValue = 59
        }

        val numbersOnly = "[^0-9 ]".toRegex()

        thisText.value?.also { currentVal ->
            val durationParts = currentVal.replace(numbersOnly, "").split(" ")
            if (durationParts.size == 3) {
                if (durationParts[0].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[0]))
                    vDialog.findViewById<NumberPicker>(R.id.hour).value = durationParts[0].toInt()
                if (durationParts[1].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[1]))
                    vDialog.findViewById<NumberPicker>(R.id.minute).value = durationParts[1].toInt()
                if (durationParts[2].isNotEmpty() && TextUtils.isDigitsOnly(durationParts[2]))
                    vDialog.findViewById<NumberPicker>(R.id.second).value = durationParts[2].toInt()
            }
        }

        val d = AlertDialog.Builder(context).apply {
            setTitle(set.name)
            setView(vDialog)
            setPositiveButton("Done") { _, _ ->
                val durationParts = String.format(
                        "%sh %sm %ss",
                        vDialog.findViewById<NumberPicker>(R.id.hour).value,
                        vDialog.findViewById<NumberPicker>(R.id.minute).value,
                        vDialog.findViewById<NumberPicker>(R.id.second).value)

                thisText.value = durationParts
            }
            setNeutralButton("Cancel") { _, _ -> }
        }
        val dialog = d.create()
        dialog.show()
    }

}
