/*
 * Reply from a form web view: a saved flag and an optional event name.
 */
package taldarel.model

data class WebviewFormResponse(
    val saved: Boolean,
    val event: String?
)
