/*
 * A no-op attachment callback, usable wherever a coaching selection handler is required.
 */
package taldarel.application.schedule

import taldarel.model.Attachment

object ScheduleEventIgnoreSelectedCoaching : (Attachment) -> Unit {
    override fun invoke(attachment: Attachment) {}
}
