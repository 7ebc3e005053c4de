package taldarel.application.schedule

object ScheduleEventHandlerHideLoadingClosure : () -> Unit {
    override fun invoke() {}
}
