/*
 * One column value within a set, linked to its column by recordset_id.
 */
package taldarel.model

import java.io.Serializable

data class ResultSetRecord(
    val id: Int?,
    val recordset_id: String,
    val record: String?,
    val units: String?
) : Serializable
