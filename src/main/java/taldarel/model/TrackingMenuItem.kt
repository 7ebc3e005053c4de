/*
 * Lists the fixed tracking menu entries as singleton objects, and each entry gives its own title
 * and drawable through exhaustive when expressions. The companion's itemForType maps a type string
 * back to an entry and falls back to Habits.
 */
package taldarel.model

import com.taldarel.ptd.R

import java.io.Serializable

sealed class TrackingMenuItem: Serializable{

    object ProgressPhotos: TrackingMenuItem()
    object AdherenceChart: TrackingMenuItem()
    object FoodDiary: TrackingMenuItem()
    object ResultTracking: TrackingMenuItem()
    object Habits: TrackingMenuItem()
    object Forms: TrackingMenuItem()
    object Assessments: TrackingMenuItem()

    val title: String
        get() = when(this){
            is AdherenceChart -> "Meal Adherence"
            is Assessments -> "Assessments"
            is FoodDiary -> "Food Diary"
            is Forms -> "Forms"
            is Habits -> "Habits"
            is ResultTracking -> "Result Tracking"
            is ProgressPhotos -> "Progress Photos"
        }

    val icon: Int
        get() = when(this){
            is AdherenceChart -> R.drawable.icon_meal_adherence
            is Assessments -> R.drawable.icon_assessment
            is FoodDiary -> R.drawable.icon_food_diary
            is Forms -> R.drawable.icon_text
            is Habits -> R.drawable.icon_habits
            is ResultTracking -> R.drawable.icon_tracking
            is ProgressPhotos -> R.drawable.icon_progress_photos

        }

    companion object {
        /**
         * Two entries accept strings that differ from their titles: "Adherence Chart" against
         * "Meal Adherence", and "Results Tracking" against "Result Tracking". A title therefore
         * does not map back to its entry for those two, and Forms and Assessments are never
         * returned.
         */
        fun itemForType(type: String): TrackingMenuItem {
            return when(type){
                "Habits" -> Habits
                "Adherence Chart" -> AdherenceChart
                "Food Diary" -> FoodDiary
                "Progress Photos" -> ProgressPhotos
                "Results Tracking" -> ResultTracking
                else -> Habits
            }
        }
    }
}
