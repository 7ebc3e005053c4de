/*
 * Shows the assessments screen. Its view model comes from AssessmentsCoordinator in onCreate. Once
 * the activity is created, it sets up the action bar with an up arrow, connects the RecyclerView
 * to an AssessmentsAdapter, shows the loading overlay and starts fetchItems. A successful fetch
 * hides the overlay, fills the adapter and sends row taps to the view model. A failed fetch shows
 * an error dialog that can call fetchItems again. viewModel must be set before onActivityCreated
 * runs, because fetchItems uses it.
 */
package taldarel.application.assessments.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.coordinators.AssessmentsCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay

class AssessmentsFragment : Fragment() {
    internal lateinit var viewModel: AssessmentsViewModel

    companion object {
        @JvmStatic
        fun newInstance() =
            AssessmentsFragment().apply {
                arguments = Bundle().apply { }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =  AssessmentsCoordinator.getAssessmentsViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_assessments, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_assessments)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.show()
        // Without this, onOptionsItemSelected would not get the up-arrow press.
        setHasOptionsMenu(true)

        adapter = AssessmentsAdapter(context!!)
        assessmentListView = requireView().findViewById(R.id.assessments_list_view)
        assessmentListView.layoutManager = LinearLayoutManager(context)
        assessmentListView.adapter = adapter

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)
        // The overlay stays visible until a fetch succeeds, so it also stays up while the error
        // dialog is shown.
        loadingSpinner.visibility = View.VISIBLE

        fetchItems()
    }

    fun fetchItems() {
        viewModel.fetchItems { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                // A success whose value is null leaves the list empty rather than failing.
                adapter.listItems = result.getOrNull().orEmpty()
                adapter.didSelect = { assessment ->
                    viewModel.didSelectAssessment(assessment)
                }
                // listItems is replaced as a whole, so the entire list is redrawn to show the new
                // rows and their order.
                adapter.notifyDataSetChanged()
            } else {
                // fetchItems is passed as the retry action, so retrying runs the full fetch again
                // with the same callback.
                ErrorDialog.displayError(activity ?: return@fetchItems, ErrorType.Loading, ::fetchItems)
            }
        }
    }

    private lateinit var loadingSpinner: LoadingOverlay
    private lateinit var assessmentListView: RecyclerView
    private lateinit var adapter: AssessmentsAdapter

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow turned on in onActivityCreated. It acts like the back
        // button.
        if (item.itemId == android.R.id.home) {
            activity!!.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
