/*
 * Configures the required single-line meal type field, prefilled with the name of the view model's
 * entry, or left empty when there is no entry.
 */
package taldarel.application.tracking.foodDiary.edit

import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

internal class FoodDiaryEditMealNameSetup(private val fragment: FoodDiaryEditMealFragment): (FormSingleLineEditTextElement) -> Unit {
    override fun invoke(element: FormSingleLineEditTextElement) {
        element.title = "Meal Type"
        element.value = fragment.viewModel.entry?.name
        element.enabled = true
        element.maxLines = 1
        element.required = true
    }
}
