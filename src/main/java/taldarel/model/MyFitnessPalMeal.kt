/*
 * One named meal's nutrient totals as doubles, covering the same nutrients as FoodDiaryMacros.
 */
package taldarel.model

data class MyFitnessPalMeal(
    val meal_name: String,
    val calories: Double,
    val carbohydrates: Double,
    val fat: Double,
    val protein: Double,
    val cholesterol: Double,
    val sodium: Double,
    val sugar: Double,
    val fiber: Double
)
