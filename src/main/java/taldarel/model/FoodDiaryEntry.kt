/*
 * One diary entry with its photo, feedback flag and optional list of food items.
 */
package taldarel.model

data class FoodDiaryEntry(
    val id: Int,
    val name: String,
    val description: String,
    val date_string: String,
    val photo_url: String,
    val is_feedback: Boolean,
    val food_items: List<FoodItem>?
)
