/*
 * Configures an optional date field for one result column, titled with the column name and shown
 * as weekday, day, abbreviated month and two-digit year in US English; no starting date is set.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormPickerDateElement

import java.text.SimpleDateFormat
import java.util.Locale

import taldarel.model.ResultRecordColumn

internal class ResultTrackingAddResultDateColumnSetup(private val column: ResultRecordColumn) : (FormPickerDateElement) -> Unit {
    override fun invoke(element: FormPickerDateElement) {
        element.title = column.name
        element.dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
        element.required = false
        element.maxLines = 1
        element.enabled = true
    }
}
