/*
 * Full-screen dialog that lists clients for a trainer to pick from. onCreate sets the style and
 * view model, onCreateView inflates the bound layout, onActivityCreated wires the list, the
 * selection handler and the toolbar handlers and starts the fetch, and onStart sizes and animates
 * the window. Picking a client stores it in UserPreferences as trainerViewingAsClient, runs the
 * view model's didSelectClient, resets all rate limiters and dismisses. Leaving through the
 * toolbar stores the first listed client instead.
 */
package taldarel.application.settings.clientSelect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentClientSelectBinding

import taldarel.coordinators.AuthenticationCoordinator
import taldarel.shared.helpers.RateLimiter
import taldarel.store.UserPreferences

open class ClientSelectFragment : DialogFragment() {

    private lateinit var binding: FragmentClientSelectBinding
    private lateinit var clientsListView: RecyclerView
    private lateinit var prefs: UserPreferences
    /**
     * Created once per fragment instance and attached to the list in onActivityCreated.
     */
    private val adapter: ClientSelectAdapter = ClientSelectAdapter()

    /**
     * Subclasses may replace this in onCreate after calling super, as the dashboard variant does.
     */
    lateinit var viewModel: ClientSelectViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_client_select, container, false)
        // Gives the layout's bindings a lifecycle, so LiveData changes in the view model reach the
        // views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel = AuthenticationCoordinator.getClientSelectViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so requireView returns the inflated layout here.
        prefs = UserPreferences()

        clientsListView = requireView().findViewById(R.id.clients_list_view)

        clientsListView.layoutManager = LinearLayoutManager(context)
        clientsListView.adapter = adapter

        // The preference is written before didSelectClient runs and before the dialog is
        // dismissed.
        adapter.didSelect = {
            prefs.trainerViewingAsClient = it
            viewModel.didSelectClient.invoke()
            RateLimiter.resetAll()
            dismiss()
        }

        binding.viewModel = viewModel

        viewModel.fetchClients()

        requireView()
            .findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                // If the list is empty or not yet loaded, firstOrNull yields null and the stored
                // client becomes null.
                prefs.trainerViewingAsClient = viewModel.listItems.value?.firstOrNull()
                dismiss()
            }

        requireView()
            .findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener {
                prefs.trainerViewingAsClient = viewModel.listItems.value?.firstOrNull()
                dismiss()
                // Returning true marks the menu click as handled.
                return@setOnMenuItemClickListener true
            }
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog's window exists by then; this makes it fill the
        // screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
