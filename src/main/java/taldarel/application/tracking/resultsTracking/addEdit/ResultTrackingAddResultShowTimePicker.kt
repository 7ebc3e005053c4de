/*
 * Opens a dialog of hour, minute and second pickers for a result column and writes the chosen time
 * into a text form element. The pickers start from the element's current text when it parses into
 * three numbers; Done writes them back as "<h>h <m>m <s>s", and Cancel leaves the element alone.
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

internal class ResultTrackingAddResultShowTimePicker(
    private var context: Context, private var element: FormSingleLineEditTextElement, private var column: ResultRecordColumn
) : () -> Unit {


    override fun invoke() {

        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.form_element_duration, null)

        // Ranges are set before any value so the restored numbers fall inside them.
        subView.findViewById<NumberPicker>(R.id.hour).minValue = 0
        subView.findViewById<NumberPicker>(R.id.hour).maxValue = 59
        subView.findViewById<NumberPicker>(R.id.minute).minValue = 0
        subView.findViewById<NumberPicker>(R.id.minute).maxValue = 59
        subView.findViewById<NumberPicker>(R.id.second).minValue = 0
        subView.findViewById<NumberPicker>(R.id.second).maxValue = 59

        // Keeps only digits and spaces, then splits on spaces: "1h 5m 30s" becomes "1 5 30", then
        // [1, 5, 30].
        val nonDigits = "[^0-9 ]".toRegex()
        var currentVal = element.value?.let { nonDigits.replace(it, "").split(" ") }

        // Null text, or any split not of three parts such as [""] from empty text, leaves all
        // pickers at 0; an empty part skips just its own picker.
        if (currentVal != null && currentVal.size == 3) {
            if (currentVal[0].isNotEmpty() && TextUtils.isDigitsOnly(currentVal[0])) {
                subView.findViewById<NumberPicker>(R.id.hour).value = currentVal[0].toInt()
            }
            if (currentVal[1].isNotEmpty() && TextUtils.isDigitsOnly(currentVal[1])) {
                subView.findViewById<NumberPicker>(R.id.minute).value = currentVal[1].toInt()
            }
            if (currentVal[2].isNotEmpty() && TextUtils.isDigitsOnly(currentVal[2])) {
                subView.findViewById<NumberPicker>(R.id.second).value = currentVal[2].toInt()
            }
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(column.name)
        builder.setView(subView)
        // e.g. 1, 5 and 30 give "1h 5m 30s", the form the parsing above reads back.
        builder.setPositiveButton("Done") { dialog, which ->
            val time = String.format("%sh %sm %ss", subView.findViewById<NumberPicker>(R.id.hour).value,
                subView.findViewById<NumberPicker>(R.id.minute).value, subView.findViewById<NumberPicker>(R.id.second).value)
            element.value = time
        }

        builder.setNeutralButton("Cancel") { dialog, which -> }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }
}
