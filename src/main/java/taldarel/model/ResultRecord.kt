/*
 * One saved set of results: a date, a note, and the values for each column.
 */
package taldarel.model

import java.io.Serializable

data class ResultRecord(
    val date: String,
    val note: String,
    val note_id: String?,
    val records: List<ResultSetRecord>,
    val set_number: Int?
) : Serializable {
    /**
     * Takes the first record whose recordset_id equals the column id; a missing record or a null
     * value gives an empty string.
     */
    fun value(column: ResultRecordColumn): String =
        records.firstOrNull { it.recordset_id == column.id }?.record ?: ""

    /**
     * Joins the values in column order, for example "100, , 8" when the middle column has no
     * record.
     */
    fun values(columns: List<ResultRecordColumn>): String =
        columns.joinToString(", ") { value(it) }
}
