/*
 * A no-op workout callback, usable wherever a workout selection handler is required.
 */
package taldarel.application.schedule

import taldarel.model.Workout

object ScheduleEventIgnoreSelectedWorkout : (Workout) -> Unit {
    override fun invoke(workout: Workout) {}
}
