package taldarel.application.workout.results.add

import com.thejuki.kformmaster.model.BaseFormElement

// The decimal field's value observer: the field keeps the value as typed
internal object WorkoutResultAddFragmentSetupFormClosure1x2x1x2x1 : (String?, BaseFormElement<String>) -> Unit {
    override fun invoke(newValue: String?, element: BaseFormElement<String>) {
    }
}
