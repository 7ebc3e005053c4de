package taldarel.application.schedule

import taldarel.model.Assessment

object ScheduleEventHandlerDidSelectAssessmentClosure : (Assessment) -> Unit {
    override fun invoke(a: Assessment) {}
}
