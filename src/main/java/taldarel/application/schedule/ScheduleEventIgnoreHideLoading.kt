/*
 * A no-op () -> Unit, usable wherever a hide-loading callback is required.
 */
package taldarel.application.schedule

object ScheduleEventIgnoreHideLoading : () -> Unit {
    override fun invoke() {}
}
