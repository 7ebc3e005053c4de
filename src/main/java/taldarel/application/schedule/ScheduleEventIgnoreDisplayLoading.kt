/*
 * A no-op () -> Unit, usable wherever a loading-display callback is required.
 */
package taldarel.application.schedule

object ScheduleEventIgnoreDisplayLoading : () -> Unit {
    override fun invoke() {}
}
