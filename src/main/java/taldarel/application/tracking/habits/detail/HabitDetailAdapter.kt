/*
 * Supplies the habit detail tabs to a ViewPager: position 0 gives a schedule page and every other
 * position a stats page, both from newInstance, with count and titles taken from the same two-item
 * list.
 */
package taldarel.application.tracking.habits.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import taldarel.application.tracking.habits.detail.schedule.HabitScheduleFragment
import taldarel.application.tracking.habits.detail.stats.HabitStatsFragment

class HabitDetailAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = listOf("Schedule", "Stats")

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> HabitScheduleFragment.newInstance()
            else -> HabitStatsFragment.newInstance()
        }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
