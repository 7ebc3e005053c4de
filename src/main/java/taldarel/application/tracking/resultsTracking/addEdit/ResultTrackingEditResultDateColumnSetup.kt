/*
 * Configures an optional date field for a result column when editing, starting on the stored value
 * parsed by strServerDate; a null or blank stored value, e.g. "", starts the field on today.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormPickerDateElement

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import taldarel.model.ResultRecordColumn
import taldarel.shared.helpers.strServerDate

internal class ResultTrackingEditResultDateColumnSetup(
    private val column: ResultRecordColumn,
    private val record: String?) : (FormPickerDateElement) -> Unit {
    override fun invoke(element: FormPickerDateElement) {
        element.title = column.name
        element.dateValue = record?.takeUnless { it.isBlank() }?.strServerDate() ?: Date()
        element.dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
        element.required = false
        element.maxLines = 1
        element.enabled = true
    }
}
