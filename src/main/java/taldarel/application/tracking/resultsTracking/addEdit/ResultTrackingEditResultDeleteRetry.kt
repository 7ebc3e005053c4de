/*
 * Repeats the record deletion on the edit fragment, for an error dialog's retry.
 */
package taldarel.application.tracking.resultsTracking.addEdit

internal class ResultTrackingEditResultDeleteRetry(private val fragment: ResultTrackingEditResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteRecord()
    }
}
