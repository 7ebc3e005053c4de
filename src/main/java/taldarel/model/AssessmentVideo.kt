/*
 * Holds an assessment video URL; hasVideo is false for a null or empty URL.
 */
package taldarel.model

data class AssessmentVideo(
    val url: String?
) {
    val hasVideo: Boolean
        get() = !url.isNullOrEmpty()
}
