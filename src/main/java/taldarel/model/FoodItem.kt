/*
 * A food with its serving, an optional thumbnail URL and an amount.
 */
package taldarel.model

data class FoodItem(
    val food_name: String,
    val serving_qty: Double,
    val serving_unit: String,
    val photo_thumb_url: String?,
    val amount: Double
) {
    /**
     * Common and branded search hits start at amount 1.0 and take the photo's thumbnail, which may
     * be null.
     */
    constructor(item: FoodItemResult) : this(item.food_name, item.serving_qty, item.serving_unit, item.photo.thumb, 1.0)

    /**
     * Suggestions are converted the same way, also at amount 1.0.
     */
    constructor(item: FoodItemSuggestion) : this(item.food_name, item.serving_qty, item.serving_unit, item.photo.thumb, 1.0)

    /**
     * Copies an item and replaces only its amount.
     */
    constructor(item: FoodItem, amount: Double) : this(item.food_name, item.serving_qty, item.serving_unit, item.photo_thumb_url, amount)
}
