/*
 * Supplies the two food diary tabs to a ViewPager: position 0 builds a meals list and every other
 * position a drinks list, with count and titles read from the same two-item list so they stay
 * aligned.
 */
package taldarel.application.tracking.foodDiary.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import taldarel.application.tracking.foodDiary.list.drinks.FoodDiaryDrinksFragment
import taldarel.application.tracking.foodDiary.list.meals.FoodDiaryMealsFragment

class FoodDiaryAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val titles = listOf("Meals", "Drinks")

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> FoodDiaryMealsFragment()
            else -> FoodDiaryDrinksFragment()
        }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
