/*
 * A form listener that logs each changed field's title and value at info level under the
 * WorkoutResultAdd tag.
 */
package taldarel.application.workout.results.add

import android.util.Log

import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener
import com.thejuki.kformmaster.model.BaseFormElement

internal class WorkoutResultAddValueChangeLogger : OnFormElementValueChangedListener {
    override fun onValueChanged(formElement: BaseFormElement<*>) {
        Log.i("WorkoutResultAdd", "${formElement.title}: ${formElement.valueAsString}")
    }
}
