/*
 * Supplies a two-page pager. Position 0 is a day fragment and any other position a week fragment,
 * and the titles list sets both the count and the labels.
 */
package taldarel.application.schedule

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import taldarel.application.schedule.day.ScheduleDayFragment
import taldarel.application.schedule.week.ScheduleWeekFragment

class ScheduleAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val titles = listOf("Day", "Week")

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            // A fresh fragment is built on each call. FragmentPagerAdapter asks only when it has
            // none stored for that position.
            0 -> ScheduleDayFragment()
            else -> ScheduleWeekFragment()
        }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
