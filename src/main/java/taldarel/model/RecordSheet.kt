/*
 * A record sheet identified by id, with an optional name and date string.
 */
package taldarel.model

data class RecordSheet(
    val id: Int,
    val name: String?,
    val dated_string: String?
)
