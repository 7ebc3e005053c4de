/*
 * Holds a training program whose workouts get their matching results and descriptions when
 * mapResultsToExercises runs.
 */
package taldarel.model

data class Program(
        var program_id: Int,
        var title: String,
        var instructions: String,
        var attachments: MutableList<Attachment>,
        var workouts: MutableList<Workout>,
        var descriptions: MutableList<String>,
        var results: MutableMap<String, ExerciseResult>
) {
    fun workout(id: Int): Workout {
        // Throws if no workout has this number and returns the first of any duplicates.
        return workouts.filter { it.workout_number == id }.first()
    }
    
    fun mapResultsToExercises() {
        for (i in 0..workouts.size - 1) {
            workouts[i].addResults(results, descriptions);
        }
    }
}
