package taldarel.application.tracking.resultsTracking.addEdit

internal class ResultTrackingAddResultFragmentSubmitFormClosure2x1(private val fragment: ResultTrackingAddResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
