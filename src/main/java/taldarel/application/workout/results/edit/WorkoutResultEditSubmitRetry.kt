/*
 * Invoked as a retry action, it submits the fragment's result form again.
 */
package taldarel.application.workout.results.edit

internal class WorkoutResultEditSubmitRetry(private val fragment: WorkoutResultEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
