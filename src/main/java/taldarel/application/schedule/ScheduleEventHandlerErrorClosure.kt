package taldarel.application.schedule

object ScheduleEventHandlerErrorClosure : () -> Unit {
    override fun invoke() {}
}
