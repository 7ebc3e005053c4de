/*
 * Nullable flags for which kinds of coaching content the user may see.
 */
package taldarel.model

data class UserCoachingAccess(
    val has_videos: Boolean?,
    val has_pdfs: Boolean?,
    val has_spreadsheets: Boolean?,
    val has_texts: Boolean?
)
