package taldarel.application.schedule

import taldarel.model.Workout

object ScheduleEventHandlerDidSelectWorkoutClosure : (Workout) -> Unit {
    override fun invoke(w: Workout) {}
}
