/*
 * Lists check-in outcomes with their strings; HabitEvent maps any unknown string to Missed.
 */
package taldarel.model

enum class CheckInState(val type: String) {
    Yes("yes"),
    No("no"),
    Missed("missed")
}
