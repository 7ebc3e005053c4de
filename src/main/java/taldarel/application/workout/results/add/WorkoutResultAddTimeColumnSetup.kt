package taldarel.application.workout.results.add

import android.content.Context

import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import taldarel.model.ResultRecordColumn

// A time is picked as hours, minutes and seconds in a dialog, not typed
internal class WorkoutResultAddTimeColumnSetup(
    private val column: ResultRecordColumn,
    private val record: String?,
    private val context: Context) : (FormSingleLineEditTextElement) -> Unit {
    override fun invoke(element: FormSingleLineEditTextElement) {
        element.title = column.name
        element.value = record
        element.required = false
        element.enabled = true
        element.maxLines = 1
        element.onClick = WorkoutResultAddShowTimePicker(context, element, column)
    }
}
