/*
 * A no-op admin form callback, usable wherever a form selection handler is required.
 */
package taldarel.application.schedule

import taldarel.model.AdminForm

object ScheduleEventIgnoreSelectedForm : (AdminForm) -> Unit {
    override fun invoke(form: AdminForm) {}
}
