/*
 * Carries a schedule reply: the events, and whether the user may move them.
 */
package taldarel.model

data class ScheduleEvents(
    val events: List<ScheduleEvent>?,
    val user_can_move_events: Boolean?
)
