/*
 * Configures an optional number field for a decimal result column, titled with the column name;
 * unlike the integer variant it leaves numbersOnly unset.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormNumberEditTextElement

import taldarel.model.ResultRecordColumn

internal class ResultTrackingAddResultDecimalColumnSetup(private val column: ResultRecordColumn) : (FormNumberEditTextElement) -> Unit {
    override fun invoke(element: FormNumberEditTextElement) {
        element.title = column.name
        element.required = false
        element.enabled = true
    }
}
