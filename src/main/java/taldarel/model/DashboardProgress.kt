/*
 * One progress widget: a title with complete, missed and upcoming amounts as floats.
 */
package taldarel.model

data class DashboardProgress(
    val title: String,
    val complete: Float,
    val missed: Float,
    val upcoming: Float
)
