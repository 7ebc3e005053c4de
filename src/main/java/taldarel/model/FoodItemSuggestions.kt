/*
 * Wraps the nullable list of suggested foods.
 */
package taldarel.model

data class FoodItemSuggestions(
    val foods: List<FoodItemSuggestion>?
)
