/*
 * Configures the optional notes field of a new result: up to four lines, empty at start, held in a
 * single shared object.
 */
package taldarel.application.tracking.resultsTracking.addEdit

import com.thejuki.kformmaster.model.FormMultiLineEditTextElement

internal object ResultTrackingAddResultNotesSetup : (FormMultiLineEditTextElement) -> Unit {
    override fun invoke(element: FormMultiLineEditTextElement) {
        element.title = "Notes"
        element.maxLines = 4
        element.required = false
        element.enabled = true
    }
}
