package taldarel.model

/**
 * The fields that common and branded search hits share, read by FoodItem's constructor.
 */
interface FoodItemResult {
    val food_name: String
    val serving_qty: Double
    val serving_unit: String
    val photo: FoodItemPhoto
    val nix_item_id: String?
}
