/*
 * One dated progress photo with its text, a photo URL and an original URL.
 */
package taldarel.model

import java.io.Serializable

data class ProgressPhoto(
    val id: Int,
    val date: String,
    val text: String,
    val photo_url: String,
    val original_url: String
) : Serializable
