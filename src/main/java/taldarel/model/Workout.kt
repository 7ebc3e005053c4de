/*
 * A numbered workout made of sections, each holding exercises.
 */
package taldarel.model

import java.io.Serializable

data class Workout(
    val workout_number: Int,
    val title: String,
    val note: String,
    val workoutSections: List<WorkoutSection>
) : Serializable {
    /**
     * Adds up the exercises across all sections.
     */
    val totalExercises: Int
        get() = workoutSections.sumOf { it.exercises.size }

    /**
     * Counts only the exercises marked Start, so a circuit of Start, Connected, End counts once.
     */
    val totalCircuits: Int
        get() = workoutSections.sumOf { section -> section.exercises.count { it.circuit == Circuit.Start } }

    /**
     * Sets each exercise's exResults by looking up its detail_id as a string key; an exercise with
     * no entry gets null, which replaces any earlier result.
     */
    fun addResults(results: Map<String, ExerciseResult>, descriptions: List<String>) {
        workoutSections.forEach { section ->
            section.exercises.forEach { it.exResults = results[it.detail_id.toString()] }
        }
    }
}
