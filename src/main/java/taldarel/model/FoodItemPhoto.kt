/*
 * Holds a food's thumbnail URL, which may be null.
 */
package taldarel.model

data class FoodItemPhoto(
    val thumb: String?
)
