package taldarel.application.workout.results.edit

import com.thejuki.kformmaster.model.FormMultiLineEditTextElement

import taldarel.model.ResultSet

internal class WorkoutResultEditFragmentSetupFormClosure1x3(private val set: ResultSet) : (FormMultiLineEditTextElement) -> Unit {
    override fun invoke(element: FormMultiLineEditTextElement) {
        element.title = "Notes"
        element.value = set.note
        element.maxLines = 4
        element.required = false
        element.enabled = true
    }
}
