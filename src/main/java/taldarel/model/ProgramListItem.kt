/*
 * Holds a program's list data; the nullable workout fields classify the row.
 */
package taldarel.model

data class ProgramListItem(
        val id: Int,
        val name: String,

        val first_live_date: String,
        val number_of_workouts: Int,

        val matching_workout_name: String?,
        val matching_workout_number: Int?
){
    fun isWorkout(): Boolean {
        // Only the name is checked, so the number may still be null.
        return matching_workout_name != null
    }
}
