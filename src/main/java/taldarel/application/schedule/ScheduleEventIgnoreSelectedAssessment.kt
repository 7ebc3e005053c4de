/*
 * A no-op assessment callback, usable wherever an assessment selection handler is required.
 */
package taldarel.application.schedule

import taldarel.model.Assessment

object ScheduleEventIgnoreSelectedAssessment : (Assessment) -> Unit {
    override fun invoke(assessment: Assessment) {}
}
