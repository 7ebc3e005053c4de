package taldarel.application.schedule

import taldarel.model.Attachment

object ScheduleEventHandlerDidSelectCoachingClosure : (Attachment) -> Unit {
    override fun invoke(c: Attachment) {}
}
