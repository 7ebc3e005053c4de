/*
 * Supplies the two pages of a workout-result detail pager: the results list at position 0 and the
 * chart at any other position. Each page is built through its fragment's newInstance and titled
 * from one list, which also gives the page count.
 */
package taldarel.application.workout.results.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import taldarel.application.workout.results.detail.chart.WorkoutResultsChartFragment
import taldarel.application.workout.results.detail.results.WorkoutResultsFragment

class WorkoutResultDetailAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = listOf("Results", "Chart")

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> WorkoutResultsFragment.newInstance()
            else -> WorkoutResultsChartFragment.newInstance()
        }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
