/*
 * Configures the meal description field of the meal edit form, prefilled from the view model's
 * entry, and sends every new value to the suggestion search, with a null value sent as an empty
 * string.
 */
package taldarel.application.tracking.foodDiary.edit

import com.thejuki.kformmaster.model.FormMultiLineEditTextElement

internal class FoodDiaryEditMealDescriptionSetup(private val fragment: FoodDiaryEditMealFragment): (FormMultiLineEditTextElement) -> Unit {
    override fun invoke(element: FormMultiLineEditTextElement) {
        element.title = "What did you eat?"
        element.value = fragment.viewModel.entry?.description
        element.maxLines = 4
        element.required = false
        element.enabled = true
        // Look up food suggestions whenever the description changes
        element.valueObservers.add { newValue, _ ->
            fragment.viewModel.searchForSuggestions(newValue ?: "")
        }
    }
}
