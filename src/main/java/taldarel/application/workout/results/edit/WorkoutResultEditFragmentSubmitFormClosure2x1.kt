package taldarel.application.workout.results.edit

internal class WorkoutResultEditFragmentSubmitFormClosure2x1(private val fragment: WorkoutResultEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
