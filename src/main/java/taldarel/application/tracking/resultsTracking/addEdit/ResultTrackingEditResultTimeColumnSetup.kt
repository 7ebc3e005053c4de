package taldarel.application.tracking.resultsTracking.addEdit

import android.content.Context

import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import taldarel.model.ResultRecordColumn

// A time is picked as hours, minutes and seconds in a dialog, not typed; a workout result's forms show their own picker
internal class ResultTrackingEditResultTimeColumnSetup(
    private val column: ResultRecordColumn,
    private val record: String?,
    private val context: Context,
    private val showTimePicker: (Context, FormSingleLineEditTextElement, ResultRecordColumn) -> () -> Unit = ::ResultTrackingEditResultShowTimePicker) : (FormSingleLineEditTextElement) -> Unit {
    override fun invoke(element: FormSingleLineEditTextElement) {
        element.title = column.name
        element.value = record
        element.required = false
        element.enabled = true
        element.maxLines = 1
        element.onClick = showTimePicker(context, element, column)
    }
}
