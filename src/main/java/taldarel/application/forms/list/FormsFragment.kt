/*
 * Shows a scrollable list of forms that it fetches through a view model taken from
 * TrackingCoordinator. The view model is read in onCreate, and the layout is inflated in
 * onCreateView. onActivityCreated then sets up the action bar, connects the RecyclerView to a
 * FormsAdapter, shows the loading overlay and calls fetchItems. A successful fetch fills the
 * adapter and sends taps back to the view model, while a failed one shows an error dialog.
 */
package taldarel.application.forms.list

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

class FormsFragment : Fragment() {

    private lateinit var adapter : FormsAdapter
    private lateinit var formsListView: RecyclerView
    lateinit var viewModel: FormsViewModel
    private lateinit var loadingSpinner : LoadingOverlay

    companion object {
        @JvmStatic
        fun newInstance() = FormsFragment().apply { arguments = Bundle() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be set here, before onActivityCreated calls fetchItems, because the
        // fetch callback uses it.
        viewModel = TrackingCoordinator.formsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_forms, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_forms)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.show()
        // The home button needs this call to reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        // The adapter and views are set up before fetchItems so its callback finds them ready; the
        // !! calls assume the fragment is attached and its view inflated.
        adapter = FormsAdapter(context!!)

        formsListView = view?.findViewById<RecyclerView>(R.id.forms_list_view)!!
        formsListView.layoutManager = LinearLayoutManager(context)
        formsListView.adapter = adapter

        loadingSpinner = view?.findViewById<LoadingOverlay>(R.id.loadingOverlay)!!
        loadingSpinner.visibility = View.VISIBLE

        fetchItems()
    }

    fun fetchItems() {
        viewModel.fetchItems { result ->
            when {
                // Only a success hides the overlay; on failure it stays visible and the error
                // dialog's callback runs fetchItems again.
                result.isSuccess -> {
                    loadingSpinner.visibility = View.INVISIBLE

                    // A success that holds null leaves the list empty instead of failing.
                    adapter.listItems = result.getOrNull() ?: listOf()
                    adapter.didSelect =  { form -> viewModel.didSelectForm(form) }
                    adapter.notifyDataSetChanged()
                }
                else -> ErrorDialog.displayError(activity ?: return@fetchItems, ErrorType.Loading) { fetchItems() }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button acts like the system back button.
            android.R.id.home -> {
                activity!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
