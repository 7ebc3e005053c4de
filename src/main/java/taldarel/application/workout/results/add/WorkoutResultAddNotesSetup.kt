/*
 * Fills in the notes element of the result form when the form builder invokes it, then passes its
 * edit view, if any, to showKeyboard.
 */
package taldarel.application.workout.results.add

import com.thejuki.kformmaster.model.FormMultiLineEditTextElement
import taldarel.model.ResultRecord

/**
 * Sets up the notes text area of the result form
 */
class WorkoutResultAddNotesSetup(private val fragment: WorkoutResultAddFragment,
                                 val latest: ResultRecord?) : Function1<FormMultiLineEditTextElement, Unit> {

    override fun invoke(textArea: FormMultiLineEditTextElement) {

        // Setup base field
        textArea.apply {
            title = "Notes"
            // Prefills only when at least one set is counted and a latest record exists, so with
            // setCount 0 the field starts empty even when latest is given.
            value = if (fragment.viewModel.model.setCount > 0 && latest != null) {
                latest.note
            } else {
                ""
            }
            maxLines = 4
            required = false
            isEnabled = true
        }

        // Show the keyboard for the notes field
        textArea.editView?.let { editView ->
            showKeyboard(editView)
        }

    }

}
