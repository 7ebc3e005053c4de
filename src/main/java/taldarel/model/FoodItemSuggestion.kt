/*
 * A food named in a suggestion reply, which has no item id.
 */
package taldarel.model

data class FoodItemSuggestion(
    val food_name: String,
    val serving_qty: Double,
    val serving_unit: String,
    val photo: FoodItemPhoto
)
