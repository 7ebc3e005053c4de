/*
 * Configures the optional notes field when editing a result, prefilled with the note of the given
 * set and allowing up to four lines.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormMultiLineEditTextElement

import taldarel.model.ResultSet

internal class ResultTrackingEditResultNotesSetup(private val set: ResultSet) : (FormMultiLineEditTextElement) -> Unit {
    override fun invoke(element: FormMultiLineEditTextElement) {
        element.title = "Notes"
        element.value = set.note
        element.maxLines = 4
        element.required = false
        element.enabled = true
    }
}
