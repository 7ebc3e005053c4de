/*
 * Carries the food diary reply, with the same fields that FoodDiary copies.
 */
package taldarel.model

data class FoodDiaryPayload(
    val diary: List<FoodDiaryEntry>?,
    val drinks: List<FoodDiaryDrink>?,
    val total_macros: List<FoodDiaryMacros>?,
    val using_mfp: Boolean?
)
