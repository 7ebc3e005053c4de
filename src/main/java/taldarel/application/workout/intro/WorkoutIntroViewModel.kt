/*
 * Holds the displayed workout plus the start and close callbacks.
 */
package taldarel.application.workout.intro

import androidx.lifecycle.ViewModel

import taldarel.model.Workout

class WorkoutIntroViewModel(val item: Workout, var didSelectStartWorkout: () -> Unit, var didSelectClose: () -> Unit) : ViewModel() {
}
