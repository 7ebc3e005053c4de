/*
 * Serializable numbered result set of records with a lookup that returns one record's text or a
 * dash.
 */
package taldarel.model

import java.io.Serializable

data class ResultSet(
        var set_number: Int,
        var note: String,
        var note_id: String?,
        var records: MutableList<ResultSetRecord>): Serializable {

    /**
     * Only the first record whose recordset_id matches is used, and a missing record or null text
     * gives "-".
     */
    fun recordValue(recordSetId: String): String =
            this
                .records
                .filter { (it.recordset_id == recordSetId) }
                .firstOrNull()
                ?.record
                ?.let {
                    // Blank covers whitespace-only text, so "  " also becomes "-".
                    it.takeUnless { it.isBlank() } ?: "-"
                }
                ?.let {
                    it.takeUnless { it.isEmpty() } ?: "-"
                }
            ?: "-"
}
