/*
 * Pairs the trainer and client ids that the per-client calls take.
 */
package taldarel.model

data class UserIdentifiers(
    val trainer: Int,
    val client: Int
)
