/*
 * Configures an optional single-line text field for a result column when editing, titled with the
 * column name and prefilled with the record's stored text.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import taldarel.model.ResultRecordColumn

internal class ResultTrackingEditResultTextColumnSetup(
    private val column: ResultRecordColumn,
    private val record: String?) : (FormSingleLineEditTextElement) -> Unit {
    override fun invoke(element: FormSingleLineEditTextElement) {
        element.title = column.name
        element.value = record
        element.required = false
        element.enabled = true
        element.maxLines = 1
    }
}
