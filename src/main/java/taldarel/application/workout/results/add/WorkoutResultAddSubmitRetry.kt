/*
 * Runs the add-result form's submit again when invoked, for example as a retry.
 */
package taldarel.application.workout.results.add

internal class WorkoutResultAddSubmitRetry(private val fragment: WorkoutResultAddFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
