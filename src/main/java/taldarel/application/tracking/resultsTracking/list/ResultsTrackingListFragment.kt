/*
 * Shows the list of result trackings. It takes its view model from TrackingCoordinator in onCreate
 * and inflates a data-binding layout in onCreateView. In onActivityCreated it configures the
 * action bar, attaches a ResultsTrackingListAdapter and starts loading. Taps on a row go to the
 * view model's didSelectResult, and the up button goes back. A failed load shows an error dialog
 * whose confirmation loads again.
 */
package taldarel.application.tracking.resultsTracking.list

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

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentResultsTrackingListBinding

import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ResultsTrackingListFragment : Fragment() {

    private lateinit var binding: FragmentResultsTrackingListBinding
    private lateinit var viewModel: ResultsTrackingListViewModel

    private lateinit var adapter: ResultsTrackingListAdapter
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = TrackingCoordinator.resultsTrackingListViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_results_tracking_list, container, false)
        // Setting the lifecycle owner lets the layout's bindings observe LiveData against this
        // fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_tracking_result_tracking)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Needed so that a press on the up arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true)

        adapter = ResultsTrackingListAdapter(context!!)
        listView = view?.findViewById(R.id.results_tracking_list_view)!!
        listView.layoutManager = LinearLayoutManager(context)
        // The adapter is attached before binding.viewModel is assigned below, which matters for
        // any android:items binding on this list, since that binding adapter casts the list's
        // adapter to ResultsTrackingListAdapter.
        listView.adapter = adapter
        adapter.didSelect = { record ->
            viewModel.didSelectResult.invoke(record)
        }
        binding.viewModel = viewModel
        fetchItems()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ResultsTrackingListFragment().apply {
            arguments = Bundle()
        }
    }

    internal fun fetchItems() {
        // Only the failure path is handled in this callback. Each confirmed error dialog calls
        // fetchItems again, so retries repeat until a load succeeds or the dialog goes
        // unconfirmed.
        viewModel.fetchListItems { response ->
            response.onFailure {
                // Retry loading when the error dialog is confirmed
                ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Loading) {
                    fetchItems()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                activity!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
