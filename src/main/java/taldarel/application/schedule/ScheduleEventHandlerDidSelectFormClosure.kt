package taldarel.application.schedule

import taldarel.model.AdminForm

object ScheduleEventHandlerDidSelectFormClosure : (AdminForm) -> Unit {
    override fun invoke(f: AdminForm) {}
}
