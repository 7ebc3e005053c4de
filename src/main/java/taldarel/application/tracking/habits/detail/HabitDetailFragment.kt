/*
 * Shows one habit's detail as swipeable pages with matching tabs, with the pages supplied by
 * HabitDetailAdapter. The habit comes from the shared habit detail view model in
 * TrackingCoordinator, which is read in onCreate and used later to set the action bar title. The
 * up arrow in the action bar acts as back.
 */
package taldarel.application.tracking.habits.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R

import taldarel.coordinators.TrackingCoordinator

class HabitDetailFragment : Fragment() {
    private lateinit var adapter: HabitDetailAdapter
    private lateinit var viewModel: HabitDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = TrackingCoordinator.habitDetailViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_habit_detail, container, false)

        // Uses childFragmentManager so the page fragments are nested in and owned by this fragment
        // rather than by the activity.
        adapter = HabitDetailAdapter(childFragmentManager)

        val viewPager : ViewPager = rootView.findViewById(R.id.habitViewPager)
        viewPager.adapter = adapter

        val tabLayout : TabLayout = rootView.findViewById(R.id.habitTabs)
        // The tabs take their count and titles from the pager's adapter, so the adapter must be
        // set on the pager first.
        tabLayout.setupWithViewPager(viewPager)


        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after the view model is set in onCreate, so habit.title can be read here; the casts
        // assume the host is an AppCompatActivity.
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity?)!!.supportActionBar?.title = viewModel.habit.title
        (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Needed so that onOptionsItemSelected below receives the up arrow tap.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled above, and it goes back the same way as the
        // system back button.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    companion object {
        @JvmStatic
        fun newInstance() = HabitDetailFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
