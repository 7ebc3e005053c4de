/*
 * Configures a required, enabled, single-line date picker element. Its value is the edited entry's
 * date string parsed by strServerDate, or the current time when that is null. Dates are shown as
 * abbreviated weekday, day, abbreviated month and two-digit year in US English.
 */
package taldarel.application.tracking.foodDiary.edit

import com.thejuki.kformmaster.model.FormPickerDateElement

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import taldarel.shared.helpers.strServerDate

internal class FoodDiaryEditMealDateSetup(private val fragment: FoodDiaryEditMealFragment): (FormPickerDateElement) -> Unit {
    override fun invoke(element: FormPickerDateElement) {
        element.title = "Date"
        element.dateValue = fragment.viewModel.entry?.date_string?.strServerDate() ?: Date()
        element.dateFormat = SimpleDateFormat("E d MMM yy", Locale.US)
        element.required = true
        element.maxLines = 1
        element.enabled = true
    }
}
