/*
 * Shows the messenger channel list screen and wires it to a view model taken from
 * DashboardCoordinator. onCreate gets the view model and onCreateView gives it to the data-binding
 * layout. onActivityCreated runs after the view exists: it sets up the action bar, the
 * RecyclerView and its adapter, and the trainer content blocker, then starts the first fetch. Row
 * taps go from the adapter's didSelect to the view model's didSelectChannel. A failed fetch shows
 * a loading error dialog whose retry calls fetchChannels again.
 */
package taldarel.application.messages.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentMessengerChannelsBinding
import taldarel.application.authentication.trainer.TrainerIntroductionFragment
import taldarel.coordinators.DashboardCoordinator
import taldarel.model.UserType
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.store.UserPreferences

class MessengerChannelsFragment : Fragment() {

    private lateinit var viewModel: MessengerChannelsViewModel
    private lateinit var adapter: MessengerChannelsAdapter
    private lateinit var channelsList: RecyclerView
    private lateinit var binding: FragmentMessengerChannelsBinding
    private lateinit var prefs: UserPreferences
    private lateinit var trainerIntro: TrainerIntroductionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the coordinator rather than a ViewModelProvider, so its
        // lifetime and its viewAsTrainer value are whatever the coordinator gives it.
        viewModel = DashboardCoordinator.messengerChannelsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_messenger_channels, container, false)

        binding.viewModel = viewModel
        // Without a lifecycle owner, the binding would not observe the view model's LiveData
        // fields, and the layout would not update as they change.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_messenger)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.show()

        // Required so that onOptionsItemSelected receives taps on the home (up) button.
        this.setHasOptionsMenu(true)

        prefs = UserPreferences()
        adapter = MessengerChannelsAdapter(requireContext())
        // requireView succeeds here because onActivityCreated runs after onCreateView has returned
        // binding.root.
        channelsList = requireView().findViewById(R.id.channelList)
        channelsList.layoutManager = LinearLayoutManager(requireContext())
        channelsList.adapter = adapter

        // The lambda reads viewModel.didSelectChannel at each tap, so a later reassignment of that
        // var still takes effect.
        adapter.didSelect = {
            viewModel.didSelectChannel.invoke(it)
        }

        // Trainers who are not viewing as a trainer get the content blocked
        requireView().findViewById<ConstraintLayout>(R.id.contentBlocker).visibility = View.GONE
        // The blocker is hidden first, then shown only when the user is a trainer and
        // viewAsTrainer is false. Any other user type, or viewAsTrainer true, leaves it hidden.
        if (prefs.userType == UserType.trainer) {
            if (!viewModel.viewAsTrainer) {
                requireView().findViewById<ConstraintLayout>(R.id.contentBlocker).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.disabledAlert).setOnClickListener {
                    showTrainerIntro()
                }
            }
        }

        fetchChannels()
    }

    /**
     * Only failure is handled here. On success the view model updates its channels LiveData, which
     * the bound layout shows. Each retry from the dialog calls this method again, so repeated
     * failures show repeated dialogs.
     */
    internal fun fetchChannels() {
        viewModel.fetchChannels { result ->
            result.onFailure {
                // The activity is null if the fragment was detached before the response arrived;
                // in that case no dialog is shown.
                val activity = activity ?: return@onFailure
                ErrorDialog.displayError(activity, ErrorType.Loading) { fetchChannels() }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves the same as the system back button.
                activity!!.onBackPressed()
                return true
            }

            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    private fun showTrainerIntro() {
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        // Because the transaction is on the back stack, pressing back pops it and removes the
        // dialog.
        transaction.addToBackStack(null)
        trainerIntro = TrainerIntroductionFragment()
        trainerIntro.show(transaction, "trainerIntro")
        trainerIntro.onDismiss = {}
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                MessengerChannelsFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }
}
