/*
 * Repeats the edited result submission on the fragment, for an error dialog's retry.
 */
package taldarel.application.tracking.resultsTracking.addEdit

internal class ResultTrackingEditResultSubmitRetry(private val fragment: ResultTrackingEditResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
