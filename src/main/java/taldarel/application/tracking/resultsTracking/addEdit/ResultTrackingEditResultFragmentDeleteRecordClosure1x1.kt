package taldarel.application.tracking.resultsTracking.addEdit

internal class ResultTrackingEditResultFragmentDeleteRecordClosure1x1(private val fragment: ResultTrackingEditResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteRecord()
    }
}
