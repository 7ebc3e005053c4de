/*
 * Holds the linked diary's meal groups under string keys; the map may be null.
 */
package taldarel.model

data class MyFitnessPal(
    val mfp_meals: Map<String, MyFitnessPalMeals>?
)
