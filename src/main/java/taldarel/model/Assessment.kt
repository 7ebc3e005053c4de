/*
 * Describes an assessment with its record sheets, attachments, optional instructions and live
 * date.
 */
package taldarel.model

data class Assessment(
    val name: String,
    val url: String,
    val first_live_date: String?,
    val record_sheets: List<RecordSheet>,
    val attachments: List<Attachment>,
    val instructions: String?
)
