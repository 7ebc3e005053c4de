package taldarel.application.workout.card

import taldarel.application.workout.WorkoutExerciseViewModel
import taldarel.model.Exercise

/** One exercise card; its id keys the card's own result in the exercise model */
class WorkoutCardViewModel(val id: String, val exerciseViewModel: WorkoutExerciseViewModel) {

    val exercise: Exercise get() = exerciseViewModel.exercise
}
