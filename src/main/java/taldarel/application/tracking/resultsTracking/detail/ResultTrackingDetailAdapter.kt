/*
 * Supplies the two pages of a result-tracking detail pager: a results list at position 0 and a
 * chart at any other position, with each page titled from one list.
 */
package taldarel.application.tracking.resultsTracking.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import taldarel.application.tracking.resultsTracking.detail.chart.ResultTrackingChartFragment
import taldarel.application.tracking.resultsTracking.detail.results.ResultTrackingResultsFragment

class ResultTrackingDetailAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = listOf("Results", "Chart")

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment =
        when (position) {
            0 -> ResultTrackingResultsFragment()
            else -> ResultTrackingChartFragment()
        }

    /**
     * The titles list also sets getCount, so the pager never asks for a title past index 1.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
