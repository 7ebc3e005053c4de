package taldarel.application.tracking.foodDiary.add

// Looks up food suggestions for the text entered in the form
internal class FoodDiaryAddMealSuggestionSearch(private val fragment: FoodDiaryAddMealFragment): suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        fragment.viewModel.searchForSuggestions(value ?: "")
    }
}
