package taldarel.application.workout.results.add

internal class WorkoutResultAddFragmentSubmitFormClosure2x1(private val fragment: WorkoutResultAddFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
