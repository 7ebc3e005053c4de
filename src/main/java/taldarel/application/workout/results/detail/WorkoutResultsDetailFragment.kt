/*
 * Shows a full-screen dialog of one exercise's results, split into tabs backed by a ViewPager and
 * a WorkoutResultDetailAdapter. onCreate reads the shared WorkoutResultsViewModel from
 * WorkoutCoordinator. onCreateView inflates the data-bound layout. onActivityCreated wires the
 * action bar, tabs, pager, toolbar and binding to that view model, then fetches results. A loading
 * failure shows an error dialog whose retry calls reloadResults again, and onStart stretches the
 * dialog window to fill the screen.
 */
package taldarel.application.workout.results.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentWorkoutResultsDetailBinding
import taldarel.coordinators.WorkoutCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class WorkoutResultsDetailFragment : DialogFragment() {

    private lateinit var adapter: WorkoutResultDetailAdapter
    private lateinit var binding: FragmentWorkoutResultsDetailBinding
    private lateinit var viewModel: WorkoutResultsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the full-screen
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = WorkoutCoordinator.workoutResultsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_workout_results_detail, container, false)
        // Setting the lifecycle owner lets LiveData used in the layout's binding expressions
        // refresh the views while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup Actionbar
        (activity as AppCompatActivity).supportActionBar?.title = viewModel.parentExercise.name
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // Setup Tabs and Pager
        adapter  = WorkoutResultDetailAdapter(childFragmentManager)
        val pager = requireView().findViewById<ViewPager>(R.id.workoutResultsPager)
        pager.adapter = adapter

        val tabs = requireView().findViewById<TabLayout>(R.id.resultsTabs)
        // setupWithViewPager builds one tab per adapter page and keeps the selected tab and the
        // selected page in sync.
        tabs.setupWithViewPager(pager)

        // Setup Toolbar
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = viewModel.parentExercise.name
        // The navigation icon closes the whole dialog.
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.inflateMenu(R.menu.settings_action)
        toolbar.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.action_settings -> {
                    // Passes the view model itself to the didSelectResultOptions handler.
                    viewModel.didSelectResultOptions.invoke(viewModel)
                }
            }
            // Returning true marks every menu click as handled, including ids other than
            // action_settings.
            true
        }

        // Set Binding View Model
        binding.viewModel = viewModel

        // Fetch latest records
        reloadResults()
    }

    /**
     * Fetch latest results
     */
    fun reloadResults() {
        // Only failures are acted on here, and a successful result is left to the view model and
        // the binding.
        viewModel.fetchResultItem {
            it.onFailure { error ->
                activity?.let { activity ->
                    ErrorDialog.displayError(activity, ErrorType.Loading) { reloadResults() }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            // The dialog window exists by onStart, so match-parent width and height applied here
            // make the dialog cover the screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                WorkoutResultsDetailFragment().apply {
                    // The arguments bundle is empty because the fragment takes its data from
                    // WorkoutCoordinator.
                    arguments = Bundle().apply {}
                }
    }
}
