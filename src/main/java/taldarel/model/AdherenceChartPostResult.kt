/*
 * Wraps the nullable success flag that an adherence chart update returns.
 */
package taldarel.model

data class AdherenceChartPostResult(
    val success: Boolean?
)
