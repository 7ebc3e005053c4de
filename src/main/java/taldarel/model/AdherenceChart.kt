/*
 * Carries one dated row of adherence values: six meal slots and a drink slot, each nullable and
 * mutable.
 */
package taldarel.model

data class AdherenceChart(
    val date: String,
    var meal1: String?,
    var meal2: String?,
    var meal3: String?,
    var meal4: String?,
    var meal5: String?,
    var meal6: String?,
    var drink: String?
)
