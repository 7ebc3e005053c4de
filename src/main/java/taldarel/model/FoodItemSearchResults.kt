/*
 * Search reply that keeps common foods and branded items in separate nullable lists.
 */
package taldarel.model

data class FoodItemSearchResults(
    val common: List<FoodItemCommon>?,
    val branded: List<FoodItemBranded>?
)
