/*
 * Holds the image URL returned after a profile image upload.
 */
package taldarel.model

data class UserImageResponse(
    val image_url: String?
)
