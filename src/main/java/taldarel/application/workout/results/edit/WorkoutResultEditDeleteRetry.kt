/*
 * Runs the edit form's record delete again when invoked, for example as a retry.
 */
package taldarel.application.workout.results.edit

internal class WorkoutResultEditDeleteRetry(private val fragment: WorkoutResultEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteRecord()
    }
}
