package taldarel.application.workout.results.add

import com.thejuki.kformmaster.model.BaseFormElement

// A decimal typed with a comma is kept with a point, as the server reads it
internal object WorkoutResultAddFragmentSetupFormClosure1x2x1x2x1 : (String?, BaseFormElement<String>) -> Unit {
    override fun invoke(newValue: String?, element: BaseFormElement<String>) {
        if (newValue != null && newValue.contains(',')) {
            element.value = newValue.replace(',', '.')
        }
    }
}
