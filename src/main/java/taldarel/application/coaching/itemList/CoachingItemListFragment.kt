/*
 * Lists the attachments for one coaching menu type. onCreate picks a shared view model from
 * CoachingCoordinator using the "menuType" argument stored by newInstance. onActivityCreated sets
 * up the action bar, the adapter and the list. It then either fetches items or reuses the view
 * model's held items, as RateLimiter decides. Tapped items go to the view model's didSelect, and
 * the home button acts as back.
 */
package taldarel.application.coaching.itemList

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
import taldarel.coordinators.CoachingCoordinator
import taldarel.model.CoachingMenuItem
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay

class CoachingItemListFragment : Fragment() {
    private lateinit var viewModel: AttachmentViewModel
    private lateinit var adapter: CoachingItemListAdapter
    private lateinit var coachingItemsListView: RecyclerView
    private lateinit var loadingSpinner: LoadingOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or an unlisted type falls to the else branch, so the screen shows
        // videos.
        val menuType = arguments?.getParcelable<CoachingMenuItem>("menuType")

        viewModel = when (menuType) {
            CoachingMenuItem.Videos -> CoachingCoordinator.getVideosViewModel()
            CoachingMenuItem.Pdfs -> CoachingCoordinator.getPdfsViewModel()
            CoachingMenuItem.Spreadsheets -> CoachingCoordinator.getSpreadsheetsViewModel()
            CoachingMenuItem.TextDocs -> CoachingCoordinator.getTextDocsViewModel()
            else -> CoachingCoordinator.getVideosViewModel()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coaching_item_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = viewModel.title
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this, onOptionsItemSelected would not receive the home (up) button press.
        setHasOptionsMenu(true)

        adapter = CoachingItemListAdapter(context!!)
        adapter.didSelect = {
            viewModel.didSelect(it)
        }

        coachingItemsListView = requireView().findViewById(R.id.coaching_items_list_view)
        coachingItemsListView.layoutManager = LinearLayoutManager(context)
        coachingItemsListView.adapter = adapter

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)
        loadingSpinner.visibility = View.INVISIBLE

        // The view model's title is the rate-limit key, so each menu type is limited on its own.
        // When no fetch is due, the list shows items the view model already holds.
        val shouldFetch = RateLimiter.shouldFetch(viewModel.title)
        if (shouldFetch) {
            fetchItems()
        } else {
            adapter.listItems = viewModel.items
            adapter.notifyDataSetChanged()
        }
    }

    private fun fetchItems() {
        // The spinner stays visible on failure. The error dialog's retry callback calls fetchItems
        // again, so retries repeat until a fetch succeeds.
        loadingSpinner.visibility = View.VISIBLE

        viewModel.fetchItems { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                // A successful result whose value is null shows an empty list.
                adapter.listItems = result.getOrNull() ?: listOf()
                adapter.notifyDataSetChanged()
            } else {
                ErrorDialog.displayError(activity ?: return@fetchItems, ErrorType.Loading) {
                    fetchItems()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation behaves exactly like the back button.
                requireActivity().onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: CoachingMenuItem) =
                CoachingItemListFragment().apply {
                    arguments = Bundle().apply {
                        // This key must match the one read in onCreate, or every instance falls
                        // back to videos.
                        putParcelable("menuType", type)
                    }
                }
    }
}
