/*
 * Nullable flags for which tracking tools the user can reach.
 */
package taldarel.model

data class UserTrackingAccess(
    val has_food_diary: Boolean?,
    val has_progress_photo_sheet: Boolean?,
    val has_results_tracking_sheet: Boolean?,
    val has_habits: Boolean?,
    val has_adherence_chart: Boolean?
)
