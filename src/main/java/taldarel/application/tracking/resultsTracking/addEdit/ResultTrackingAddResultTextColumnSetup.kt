/*
 * Configures an optional single-line text field for a result column, titled with the column name
 * and starting empty; the edit variant prefills the stored value.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

import taldarel.model.ResultRecordColumn

internal class ResultTrackingAddResultTextColumnSetup(private val column: ResultRecordColumn) : (FormSingleLineEditTextElement) -> Unit {
    override fun invoke(element: FormSingleLineEditTextElement) {
        element.title = column.name
        element.required = false
        element.enabled = true
        element.maxLines = 1
    }
}
