package taldarel.application.tracking.foodDiary.edit

// Retries saving the meal from the error dialog
internal class FoodDiaryEditMealFragmentSubmitFormClosure2x1(private val fragment: FoodDiaryEditMealFragment): () -> Unit {
    override fun invoke() {
        fragment.submitForm()
    }
}
