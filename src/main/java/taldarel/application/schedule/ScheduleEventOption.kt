/*
 * Lists the four choices offered for a schedule event, each with a string matching its name.
 */
package taldarel.application.schedule

enum class ScheduleEventOption(val type: String) {
    Notes("Notes"),
    Move("Move"),
    Delete("Delete"),
    Cancel("Cancel")
}
