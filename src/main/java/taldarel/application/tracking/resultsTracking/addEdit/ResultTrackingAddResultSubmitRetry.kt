/*
 * Repeats the new result submission on the fragment, for an error dialog's retry.
 */
package taldarel.application.tracking.resultsTracking.addEdit

internal class ResultTrackingAddResultSubmitRetry(private val fragment: ResultTrackingAddResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
