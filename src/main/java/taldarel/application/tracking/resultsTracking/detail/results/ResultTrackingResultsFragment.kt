/*
 * Shows the records of one result tracking as a list, with an add button and a notes popup. It
 * gets a shared ResultTrackingDetailViewModel from TrackingCoordinator in onCreate and inflates a
 * data-bound layout in onCreateView. Then onActivityCreated sets up the action bar, list and
 * button, and starts the first fetch. Row taps come back through didSelectResult. From there they
 * either show the set's note or go to the view model's edit callback.
 */
package taldarel.application.tracking.resultsTracking.detail.results

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentResultTrackingResultsBinding

import taldarel.application.tracking.resultsTracking.detail.ResultTrackingDetailViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.model.ResultSet
import taldarel.model.ResultTracking
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.setSingleTapOnClickListener

class ResultTrackingResultsFragment : Fragment() {

    private lateinit var viewModel : ResultTrackingDetailViewModel
    private lateinit var binding : FragmentResultTrackingResultsBinding
    private lateinit var adapter: ResultTrackingResultsAdapter
    private lateinit var listView : RecyclerView
    private lateinit var addResult : FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from TrackingCoordinator, not from a ViewModelProvider. It must be
        // assigned here because onActivityCreated reads parentResult from it.
        viewModel = TrackingCoordinator.resultTrackingDetailViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result_tracking_results, container, false)
        // Makes this fragment the lifecycle owner, so the binding can observe lifecycle-aware
        // values while the fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = viewModel.parentResult.name
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this, onOptionsItemSelected would never receive the home (up) button tap.
        setHasOptionsMenu(true)

        val ctx = requireContext()
        // The adapter sends row taps to didSelectResult, passing the set, the section index and
        // the column position.
        adapter = ResultTrackingResultsAdapter(ctx, this::didSelectResult)

        listView = requireView().findViewById(R.id.result_tracking_list)
        listView.layoutManager = LinearLayoutManager(ctx)
        listView.adapter = adapter

        binding.viewModel = viewModel
        addResult = requireView().findViewById(R.id.result_tracking_add_btn)
        addResult.setSingleTapOnClickListener {
            viewModel.didSelectAddResult.invoke()
        }


        fetchItems()

    }

    /**
     * Asks the view model to load the item and handles only failure. It shows a loading error
     * whose retry action calls fetchItems again. If the fragment is detached (activity is null),
     * the error is dropped silently. Success needs no action here.
     */
    fun fetchItems() {
        this.viewModel.fetchResultItem { result ->
            if(result.isFailure) {
                ErrorDialog.displayError(activity ?: return@fetchResultItem, ErrorType.Loading) { fetchItems() }
            }
        }
    }

    /**
     * Position 0 is the set-number cell: it shows the note in a dialog, and does nothing if the
     * note is empty. Any other position is a value column and opens editing.
     */
    private fun didSelectResult(result: ResultTracking, set: ResultSet, section: Int, position: Int) {
        if(position == 0) {
            if(set.note.length > 0) {
                val builder = AlertDialog.Builder(this.context)
                builder.setTitle("Notes")
                builder.setMessage(set.note)
                builder.setNeutralButton("Ok") { dialogInterface, i ->

                }
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        } else {
            // The section index is used on the reversed day list. With recordsByDaySorted [d1, d2,
            // d3], section 0 gives d3's date and section 2 gives d1's.
            this.viewModel.didSelectEditResult.invoke(
                result, set, position,
               result.recordsByDaySorted.reversed()[section].date
            )
        }
    }

    /**
     * Only the home button is handled, and it acts like back. All other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
