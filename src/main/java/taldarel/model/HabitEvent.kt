/*
 * One dated habit event; checkedIn treats a null or unrecognised check-in string as Missed.
 */
package taldarel.model

data class HabitEvent(
    val id: Int,
    val date: String,
    val checked_in_as: String?
) {
    val checkedIn: CheckInState
        get() = CheckInState.entries.firstOrNull { it.type == checked_in_as } ?: CheckInState.Missed
}
