/*
 * One day's drink counts by type, each a mutable integer.
 */
package taldarel.model

data class FoodDiaryDrink(
    val date: String,
    var water: Int,
    var coffee: Int,
    var tea: Int,
    var juice: Int,
    var milk: Int,
    var alcohol: Int
)
