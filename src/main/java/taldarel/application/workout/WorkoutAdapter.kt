/*
 * Builds the pages of a running workout's pager and creates a new fragment whenever the pager asks
 * for one. Only the page on screen is moved to the resumed state.
 */
package taldarel.application.workout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import taldarel.application.workout.card.WorkoutCardsFragment
import taldarel.application.workout.list.WorkoutListFragment

/** Pages of a running workout: the exercise list (0) and the exercise cards (1) */
class WorkoutAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> WorkoutListFragment()
        else -> WorkoutCardsFragment()
    }
}
