/*
 * Reply from an assessment web view: event, saved flag, sheets and ids, all nullable.
 */
package taldarel.model

data class WebviewAssessmentResponse(
    val event: String?,
    val saved: Boolean?,
    val sheets: List<RecordSheet>?,
    val sheetId: String?,
    val testId: String?
)
