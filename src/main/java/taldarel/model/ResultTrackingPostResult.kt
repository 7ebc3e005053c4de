/*
 * Wraps the record the server returns after a save, which may be null.
 */
package taldarel.model

data class ResultTrackingPostResult(
    val saved: ResultRecord?
)
