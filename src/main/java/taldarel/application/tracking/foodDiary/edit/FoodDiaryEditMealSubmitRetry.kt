package taldarel.application.tracking.foodDiary.edit

// Retries saving the meal from the error dialog
internal class FoodDiaryEditMealSubmitRetry(private val fragment: FoodDiaryEditMealFragment): () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
