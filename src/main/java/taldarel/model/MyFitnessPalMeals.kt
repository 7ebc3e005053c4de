/*
 * Wraps one group's nullable list of meals.
 */
package taldarel.model

data class MyFitnessPalMeals(
    val meals: List<MyFitnessPalMeal>?
)
