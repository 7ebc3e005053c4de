/*
 * The kinds of schedule event, each carrying the type string it stands for, spaces included.
 */
package taldarel.model

enum class ScheduleEventType(val type: String) {
    Program("Program"),
    Assessment("Assessment"),
    FillForm("Fill Form"),
    ViewCoaching("View Coaching"),
    UpdateProgress("Update Progress"),
    Habit("Habit"),
    Client("Client"),
    Event("Event"),
    Other("Other")
}
