/*
 * Holds one food diary day; the secondary constructor copies each FoodDiaryPayload field into the
 * matching field.
 */
package taldarel.model

data class FoodDiary(
    val diary: List<FoodDiaryEntry>?,
    val drinks: List<FoodDiaryDrink>?,
    val total_macros: List<FoodDiaryMacros>?,
    val using_mfp: Boolean?
) {
    constructor(payload: FoodDiaryPayload) : this(payload.diary, payload.drinks, payload.total_macros, payload.using_mfp)
}
