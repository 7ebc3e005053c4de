/*
 * A titled section of a workout with a note and its exercises in order.
 */
package taldarel.model

import java.io.Serializable

data class WorkoutSection(
    val title: String,
    val note: String,
    val exercises: List<Exercise>
) : Serializable
