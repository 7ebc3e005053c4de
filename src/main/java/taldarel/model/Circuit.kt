/*
 * Marks an exercise's place in a circuit; Workout counts each Start as one circuit.
 */
package taldarel.model

enum class Circuit {
    None,
    Start,
    Connected,
    End
}
