/*
 * Carries the dashboard reply: today's events, progress widgets, trainer text and the move
 * permission.
 */
package taldarel.model

data class Dashboard(
    val user_can_move_events: Boolean?,
    val today: List<ScheduleEvent>?,
    val completion_widgets: List<DashboardProgress>?,
    val about_trainer: String?
)
