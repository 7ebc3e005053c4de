/*
 * Configures an optional number field for a decimal result column when editing, titled with the
 * column name and prefilled with the record's stored text.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormNumberEditTextElement

import taldarel.model.ResultRecordColumn

internal class ResultTrackingEditResultDecimalColumnSetup(
    private val column: ResultRecordColumn,
    private val record: String?) : (FormNumberEditTextElement) -> Unit {
    override fun invoke(element: FormNumberEditTextElement) {
        element.title = column.name
        element.value = record
        element.required = false
        element.enabled = true
    }
}
