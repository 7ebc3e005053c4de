package taldarel.application.workout.results.edit

internal class WorkoutResultEditFragmentDeleteRecordClosure1x1(private val fragment: WorkoutResultEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteRecord()
    }
}
