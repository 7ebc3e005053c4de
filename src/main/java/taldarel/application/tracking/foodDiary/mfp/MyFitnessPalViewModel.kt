/*
 * Exposes a meal list from the injected meals source as LiveData; nothing is published until
 * setMeals runs, which turns a null list into an empty one.
 */
package taldarel.application.tracking.foodDiary.mfp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import taldarel.model.MyFitnessPalMeal
import taldarel.model.MyFitnessPalMeals

class MyFitnessPalViewModel(private val myFitnessPal: MyFitnessPalMeals) : ViewModel() {

    private val _meals = MutableLiveData<List<MyFitnessPalMeal>>()
    val meals: LiveData<List<MyFitnessPalMeal>> = _meals

    fun setMeals() {
        _meals.value = myFitnessPal.meals ?: listOf()
    }
}
