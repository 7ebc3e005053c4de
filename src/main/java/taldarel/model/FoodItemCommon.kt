/*
 * A common-food search hit with the same FoodItemResult fields as the branded kind.
 */
package taldarel.model

data class FoodItemCommon(
    override val food_name: String,
    override val serving_qty: Double,
    override val serving_unit: String,
    override val photo: FoodItemPhoto,
    override val nix_item_id: String?
) : FoodItemResult
