/*
 * Holds one set of nutrient totals; only date is mutable and nullable.
 */
package taldarel.model

data class FoodDiaryMacros (
    var date: String?,
    val calories: Double,
    val carbohydrates: Double,
    val fat: Double,
    val protein: Double,
    val cholesterol: Double,
    val sodium: Double,
    val sugar: Double,
    val fiber: Double
)
