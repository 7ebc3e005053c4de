/*
 * A habit listed for a client, identified by id and title.
 */
package taldarel.model

data class Habit(
    val id: Int,
    val title: String
)
