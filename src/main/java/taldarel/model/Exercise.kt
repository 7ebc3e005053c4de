/*
 * One exercise entry with its parameters, media URLs and circuit position.
 */
package taldarel.model

import java.io.Serializable

data class Exercise(
    val exercise_id: Int,
    val detail_id: Int,
    val name: String,
    val parameters: String,
    val poster_url: String?,
    val video_url: String,
    val has_video: Boolean,
    val circuit: Circuit
) : Serializable {
    /**
     * Starts null and is filled by Workout.addResults; because it is outside the constructor,
     * equals, hashCode and copy ignore it.
     */
    var exResults: ExerciseResult? = null
}
