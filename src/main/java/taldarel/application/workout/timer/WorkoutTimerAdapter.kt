/*
 * Supplies the timer screen's three pages: stopwatch, countdown and intervals at positions 0, 1
 * and 2, with any higher position also giving intervals. Each page is built with the same shared
 * timer view model and titled from the list that sets the count.
 */
package taldarel.application.workout.timer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WorkoutTimerAdapter(fm: FragmentManager, private val viewModel: WorkoutTimerViewModel) : FragmentPagerAdapter(fm) {
    private val titles = listOf("Stopwatch", "Timer", "Intervals")

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> WorkoutTimerStopwatchFragment.newInstance(viewModel)
            1 -> WorkoutTimerCountdownFragment.newInstance(viewModel)
            else -> WorkoutTimerIntervalsFragment.newInstance(viewModel)
        }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
