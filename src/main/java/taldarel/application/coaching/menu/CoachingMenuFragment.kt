/*
 * Shows the coaching category menu and swaps it for a search results list while the toolbar search
 * box has focus. The view model comes from the coordinator in onCreate, and the lists and adapters
 * are wired in onActivityCreated once the view exists. onCreateOptionsMenu then adds the search
 * view, whose text changes go to the view model's search. Taps in either list are passed to the
 * view model. The searchItemSelected flag stops focus changes from switching the layout after a
 * search result is picked, and onResume clears it.
 */
package taldarel.application.coaching.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentCoachingMenuBinding
import taldarel.application.coaching.itemList.CoachingItemListAdapter
import taldarel.coordinators.CoachingCoordinator
import taldarel.model.CoachingMenuItem
import taldarel.model.UserType
import taldarel.store.UserPreferences

class CoachingMenuFragment : Fragment(), SearchView.OnQueryTextListener {
    private lateinit var binding: FragmentCoachingMenuBinding
    private lateinit var viewModel: CoachingMenuViewModel

    private lateinit var adapter: CoachingMenuAdapter
    private lateinit var searchAdapter: CoachingItemListAdapter

    private lateinit var coachingMenuListView: RecyclerView
    private lateinit var coachingSearchList: RecyclerView

    private lateinit var prefs: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = CoachingCoordinator.getCoachingMenuViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_coaching_menu, container, false)

        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_coaching)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.show()

        // Without this call onCreateOptionsMenu is never invoked and the search action never
        // appears.
        setHasOptionsMenu(true)

        requireView().findViewById<TextView>(R.id.coaching_intro).text =
            "Here's all of the additional coaching you" +
                    " need to get amazing results. Select a category to see more or use the search box to find a specific item."

        // prefs must be set before userAvailableMenuItems runs below, because that method reads
        // it.
        prefs = UserPreferences()

        adapter = CoachingMenuAdapter(requireContext())
        searchAdapter = CoachingItemListAdapter(requireContext())


        coachingMenuListView = requireView().findViewById(R.id.coaching_menu_items_list)
        coachingMenuListView.layoutManager = LinearLayoutManager(requireContext())
        coachingMenuListView.adapter = adapter

        adapter.menuItems = userAvailableMenuItems()
        adapter.didSelect = {
            viewModel.didSelectMenuItem(it)
        }
        // The refresh is needed because the adapter's list setter does not notify on its own.
        adapter.notifyDataSetChanged()


        coachingSearchList = requireView().findViewById(R.id.coaching_search_list)
        coachingSearchList.layoutManager = LinearLayoutManager(requireContext())
        coachingSearchList.adapter = searchAdapter
        // The search list stays hidden until the search box gains focus.
        coachingSearchList.visibility = View.GONE

        // The flag is set before the view model handles the pick, so later focus changes leave the
        // search results on screen.
        searchAdapter.didSelect = {
            searchItemSelected = true
            viewModel.didSelectAttachment(it)
        }

        binding.viewModel = viewModel

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_action, menu)

        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.setOnQueryTextListener(this)

        // Focus changes are ignored while searchItemSelected is true, so the layout keeps whatever
        // state it had.
        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!searchItemSelected) {
                if (hasFocus) {
                    // Update the UI and hide the main menu, showing the results instead
                    coachingMenuListView.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.coaching_intro).visibility = View.GONE
                    coachingSearchList.visibility = View.VISIBLE
                    // Gaining focus clears old results, so the list starts empty until a query is
                    // typed.
                    searchAdapter.update(listOf())

                } else {
                    // Show the main menu again
                    coachingMenuListView.visibility = View.VISIBLE
                    // Safe calls are used here, so if the fragment has no view the intro
                    // visibility is simply left unchanged.
                    view?.findViewById<TextView>(R.id.coaching_intro)?.visibility = View.VISIBLE
                    coachingSearchList.visibility = View.GONE

                }
            }
        }
    }

    private var searchItemSelected: Boolean = false

    override fun onResume() {
        super.onResume()
        // Clearing the flag on return lets focus changes switch between the menu and the search
        // list again.
        searchItemSelected = false
    }

    private var searchView: SearchView? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search action tap is consumed here with no further work.
        return if (item.itemId == R.id.action_search) {
            true
        } else {
            // Return super
            super.onOptionsItemSelected(item)
        }
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Every text change, including an empty query, starts a search; a null query is ignored.
        query?.let { viewModel.search(query = it) }
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra because results already follow each text change.
        return true
    }

    private fun userAvailableMenuItems(): List<CoachingMenuItem> {
        val items = mutableListOf<CoachingMenuItem>()
        // Clients see their own entitlements, while any other user type uses the client the
        // trainer is viewing as.
        val currentUser = if (prefs.userType == UserType.client)
            prefs.currentUser else prefs.trainerViewingAsClient

        // The `!= false` check treats null anywhere in the chain as allowed: with no current user
        // all four categories appear, and only an explicit false hides one.
        if (currentUser?.has?.coaching?.has_videos != false) {
            items.add(CoachingMenuItem.Videos)
        }
        if (currentUser?.has?.coaching?.has_pdfs != false) {
            items.add(CoachingMenuItem.Pdfs)
        }

        if (currentUser?.has?.coaching?.has_spreadsheets != false) {
            items.add(CoachingMenuItem.Spreadsheets)
        }

        if (currentUser?.has?.coaching?.has_texts != false) {
            items.add(CoachingMenuItem.TextDocs)
        }

        return items
    }

    companion object {

        @JvmStatic
        fun newInstance() = CoachingMenuFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
