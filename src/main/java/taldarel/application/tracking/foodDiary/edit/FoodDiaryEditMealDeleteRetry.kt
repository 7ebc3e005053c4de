package taldarel.application.tracking.foodDiary.edit

// Retries deleting the meal from the error dialog
internal class FoodDiaryEditMealDeleteRetry(private val fragment: FoodDiaryEditMealFragment): () -> Unit {
    override fun invoke() {
        fragment.deleteEntry()
    }
}
