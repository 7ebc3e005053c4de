/*
 * Shows the programs list with a toolbar search that swaps the list for a results list. onCreate
 * takes the view model from ProgramsCoordinator, onCreateView inflates the bound layout, and
 * onActivityCreated sets up the action bar, both RecyclerViews and their selection callbacks, then
 * may fetch programs. Typed text goes to viewModel.search, and focus changes on the search field
 * toggle between the program list with its intro text and the results list. The searchItemSelected
 * flag is set when a result is picked and cleared in onResume, and while it is set the focus
 * listener leaves the views alone.
 */
package taldarel.application.programs.list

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
import com.taldarel.ptd.databinding.FragmentProgramsBinding

import taldarel.coordinators.ProgramsCoordinator
import taldarel.shared.helpers.RateLimiter
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ProgramsFragment : Fragment(), SearchView.OnQueryTextListener {

    private lateinit var viewModel: ProgramsViewModel
    private lateinit var binding: FragmentProgramsBinding
    private lateinit var adapter: ProgramsAdapter
    private lateinit var searchAdapter: ProgramsSearchAdapter
    lateinit var programListView: RecyclerView
    private lateinit var programSearchList: RecyclerView
    private var searchView: SearchView? = null
    private var searchItemSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onActivityCreated and the search callbacks all use it and expect it to
        // be present.
        viewModel = ProgramsCoordinator.programsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_programs, container, false)
        // With a lifecycle owner set, the layout's bound expressions can observe lifecycle-aware
        // data from the view model while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_programs)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.show()

        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true)

        view!!.findViewById<TextView>(R.id.programs_intro)
                .text = "Click a program to see each of the workouts in the program. Select a workout to get training, see past results and record new ones."

        adapter = ProgramsAdapter(context!!)
        searchAdapter = ProgramsSearchAdapter(context!!)

        programListView = requireView().findViewById(R.id.programs_list)
        programListView.layoutManager = LinearLayoutManager(context)
        // The adapter is attached before binding.viewModel is set, so the "android:items" binding
        // adapter finds a ProgramsAdapter when it casts.
        programListView.adapter = adapter

        adapter.didSelect = { viewModel.didSelectProgram(it) }

        programSearchList = requireView().findViewById(R.id.program_results_list)
        programSearchList.layoutManager = LinearLayoutManager(context)
        programSearchList.adapter = searchAdapter
        // The results list stays hidden until the search field gains focus.
        programSearchList.visibility = View.GONE

        // The flag is set before the selection goes to the view model, so any focus change that
        // follows is ignored by the listener set in onCreateOptionsMenu.
        searchAdapter.didSelect = {
            searchItemSelected = true
            if (it.isWorkout()) viewModel.didSelectProgram(it) else viewModel.didSelectProgram(it)
        }

        binding.viewModel = viewModel

        // Programs are fetched only when RateLimiter.shouldFetch allows it for the "programs" key.
        // Otherwise the list shows whatever the bound view model already exposes.
        if (RateLimiter.shouldFetch("programs")) {
            fetchPrograms()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_action, menu)
        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        searchView?.setOnQueryTextListener(this)
        // Swap the program list for the search results while the search field has focus
        searchView?.setOnQueryTextFocusChangeListener { _, focus ->
            if (!searchItemSelected) {
                // On focus the results are cleared, so results from an earlier search are not
                // shown before the first new keystroke.
                if (focus) {
                    programListView.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.programs_intro).visibility = View.GONE
                    programSearchList.visibility = View.VISIBLE
                    searchAdapter.update(listOf())
                } else {
                    programListView.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.programs_intro)?.visibility = View.VISIBLE
                    programSearchList.visibility = View.GONE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared on return to this screen, so the focus listener toggles the lists again after
        // the user comes back from a selection.
        searchItemSelected = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The tap is consumed here, and searching itself runs through the query text listener.
            R.id.action_search -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Null text is skipped, but every other change, including an empty string, is sent to the
        // view model.
        newText?.let {
            viewModel.search(it)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Nothing extra happens on submit, since results already follow each text change.
        return true
    }

    fun fetchPrograms() {
        // Only failure is handled here, and success relies on the bound view model data. Each
        // retry from the dialog calls this method again without going through RateLimiter.
        viewModel.fetchPrograms { result ->
            if (result.isFailure) {
                ErrorDialog.displayError(
                        activity ?: return@fetchPrograms,
                        ErrorType.Loading,
                        { fetchPrograms() }
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgramsFragment().apply {
            // The fragment is given an empty arguments bundle, and no values are read from it.
            arguments = Bundle().apply {}
        }
    }
}
