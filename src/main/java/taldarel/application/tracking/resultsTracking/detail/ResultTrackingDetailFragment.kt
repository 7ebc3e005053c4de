/*
 * Shows a tabbed detail screen for one tracked result. The view model is read from
 * TrackingCoordinator in onCreate. onCreateView inflates the data-bound layout and links a
 * ViewPager of child pages to a TabLayout. onActivityCreated then attaches the view model to the
 * binding and turns on an options menu with an up arrow. The menu either goes back or hands the
 * view model to its result-options callback, and reloadResults refetches the result and offers a
 * retry on failure.
 */
package taldarel.application.tracking.resultsTracking.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentResultTrackingDetailBinding

import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ResultTrackingDetailFragment : Fragment() {

    // AUTOMATED VARIABLES
    private lateinit var viewModel: ResultTrackingDetailViewModel
    private lateinit var binding: FragmentResultTrackingDetailBinding
    private lateinit var adapter: ResultTrackingDetailAdapter

    // AUTOMATED FUNCTIONS
    // region
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before any view exists, because onActivityCreated, the menu callbacks and
        // reloadResults all use this lateinit field.
        viewModel = TrackingCoordinator.resultTrackingDetailViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result_tracking_detail, container, false)
        // Needed so LiveData values bound in the layout, such as the loading visibility, update
        // the views as they change.
        binding.lifecycleOwner = this

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment, not in the activity.
        adapter = ResultTrackingDetailAdapter(childFragmentManager)
        val pager = binding.root.findViewById<ViewPager>(R.id.resultsViewPager)
        pager.adapter = adapter
        // Builds one tab per adapter page and keeps the selected tab and the visible page in step.
        binding.root.findViewById<TabLayout>(R.id.resultsTabs).setupWithViewPager(pager)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set the viewModel value for binding
        binding.viewModel = viewModel
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.settings_action, menu)
        (activity as AppCompatActivity).supportActionBar?.setTitle("")
        (activity as AppCompatActivity).supportActionBar?.setTitle(viewModel.getTitle())
    }

    /**
     * Returns true for the two items handled here; any other item is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean  = when(item.itemId) {
        android.R.id.home -> {
            // Go back
            activity!!.onBackPressed()
            true
        }
        R.id.action_settings -> {
            // Show result options
            viewModel.didSelectResultOptions(viewModel)
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
    // endregion

    // FUNCTIONS
    // region
    fun reloadResults() {
        viewModel.fetchResultItem { result ->
            if (result.isFailure) {
                // The retry action calls reloadResults again, so each retry starts a new fetch and
                // can show the dialog again if that fetch also fails.
                ErrorDialog.displayError(activity!!, ErrorType.Loading) { reloadResults() }
            }
        }
    }
    // endregion

    companion object {

        @JvmStatic
        fun newInstance(): ResultTrackingDetailFragment {
            // The arguments bundle is empty; the screen's data comes from the coordinator's view
            // model instead.
            val fragment = ResultTrackingDetailFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
