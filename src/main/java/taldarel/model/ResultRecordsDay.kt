/*
 * One day's sets; setsSorted orders them by set_number.
 */
package taldarel.model

import java.io.Serializable

data class ResultRecordsDay(
    val date: String,
    val sets: List<ResultSet>
) : Serializable {
    val setsSorted: List<ResultSet>
        get() = sets.sortedBy { it.set_number }
}
