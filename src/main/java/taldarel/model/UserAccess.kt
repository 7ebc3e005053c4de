/*
 * Feature flags for a user, with nested tracking and coaching flags; each may be null.
 */
package taldarel.model

data class UserAccess(
    val has_programs: Boolean?,
    val has_coaching: Boolean?,
    val has_tracking: Boolean?,
    val has_forms: Boolean?,
    val has_assessments: Boolean?,
    val tracking: UserTrackingAccess?,
    val coaching: UserCoachingAccess?
)
