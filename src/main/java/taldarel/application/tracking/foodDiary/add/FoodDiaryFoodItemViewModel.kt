package taldarel.application.tracking.foodDiary.add

import taldarel.model.FoodItem

// One food item row of a meal: the item and the amount eaten, which the row's amount field edits
class FoodDiaryFoodItemViewModel(val item: FoodItem, var amount: Double = item.amount)
