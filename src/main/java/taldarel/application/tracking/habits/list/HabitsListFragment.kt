/*
 * Shows a scrollable list of habits that it loads through a view model taken from
 * TrackingCoordinator. onCreate gets the view model. onCreateView inflates the layout.
 * onActivityCreated sets up the action bar, connects the adapter to the RecyclerView and shows the
 * loading overlay, then calls fetchItems. On success, fetchItems hides the overlay, fills the
 * adapter and sends taps back to the view model. On failure it shows an error dialog whose retry
 * calls fetchItems again.
 */
package taldarel.application.tracking.habits.list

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
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay

class HabitsListFragment : Fragment() {
    private lateinit var adapter: HabitsListAdapter
    private lateinit var habitsListView: RecyclerView
    private lateinit var viewModel: HabitsListViewModel
    private lateinit var loadingSpinner: LoadingOverlay

    companion object {
        @JvmStatic
        fun newInstance() = HabitsListFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is read here so that it is already set when onActivityCreated calls
        // fetchItems, which uses it.
        viewModel = TrackingCoordinator.habitsListViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_habits_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_tracking_habits)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this call the fragment is not offered menu items, so onOptionsItemSelected would
        // never see the up arrow.
        setHasOptionsMenu(true)

        val context = requireContext()
        adapter = HabitsListAdapter(context)

        habitsListView = requireView().findViewById(R.id.habits_list_view)
        habitsListView.layoutManager = LinearLayoutManager(context)
        habitsListView.adapter = adapter

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)
        // The overlay is shown before the fetch starts and is hidden only on success, so after a
        // failure it stays visible behind the error dialog.
        loadingSpinner.visibility = View.VISIBLE

        fetchItems()
    }

    internal fun fetchItems() {
        viewModel.fetchItems { result ->
            val success = result.isSuccess
            if (success) {
                loadingSpinner.visibility = View.INVISIBLE
                // A successful result with a null value becomes an empty list, which clears any
                // rows shown before.
                adapter.listItems = result.getOrNull() ?: emptyList()
                // The tap handler is attached only after a successful load and is assigned again
                // on every success.
                adapter.didSelect = { viewModel.didSelectHabit(it) }
                adapter.notifyDataSetChanged()
            } else {
                // The retry runs the whole request again through fetchItems, and the overlay keeps
                // whatever visibility it had.
                ErrorDialog.displayError(activity ?: return@fetchItems, ErrorType.Loading) { fetchItems() }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts as a back press, and returning true marks the event as
                // handled. Every other item goes to the default handling.
                requireActivity().onBackPressed()
                true
            }
            else-> super.onOptionsItemSelected(item)
        }
    }
}
