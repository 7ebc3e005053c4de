package taldarel.application.workout.results.add

import com.thejuki.kformmaster.model.BaseFormElement

// The decimal field's value observer: the field keeps the value as typed
internal object WorkoutResultAddDecimalValueObserver : (String?, BaseFormElement<String>) -> Unit {
    override fun invoke(newValue: String?, element: BaseFormElement<String>) {
    }
}
