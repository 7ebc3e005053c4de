/*
 * A no-op () -> Unit, usable wherever an error callback is required.
 */
package taldarel.application.schedule

object ScheduleEventIgnoreError : () -> Unit {
    override fun invoke() {}
}
