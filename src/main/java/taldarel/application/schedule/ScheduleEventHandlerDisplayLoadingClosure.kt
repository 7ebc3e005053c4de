package taldarel.application.schedule

object ScheduleEventHandlerDisplayLoadingClosure : () -> Unit {
    override fun invoke() {}
}
