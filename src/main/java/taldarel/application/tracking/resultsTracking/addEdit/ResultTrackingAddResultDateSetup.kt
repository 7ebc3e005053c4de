/*
 * Configures the required date field for a new result, starting on the current moment and shown as
 * weekday, day, abbreviated month and two-digit year in US English.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormPickerDateElement

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object ResultTrackingAddResultDateSetup : (FormPickerDateElement) -> Unit {
    override fun invoke(element: FormPickerDateElement) {
        element.title = "Date"
        element.dateValue = Date()
        element.dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
        element.required = true
        element.maxLines = 1
        element.enabled = true
    }
}
