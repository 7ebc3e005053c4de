/*
 * Describes a trainer form by name, URL and signed flag, ordered by its first live date.
 */
package taldarel.model

data class AdminForm(
    val name: String?,
    val url: String,
    val signed: Boolean,
    val first_live_date: String?
) : Comparable<AdminForm> {
    /**
     * compareValues places a null date before any non-null one, so forms without a live date sort
     * first.
     */
    override fun compareTo(other: AdminForm): Int = compareValues(first_live_date, other.first_live_date)
}
