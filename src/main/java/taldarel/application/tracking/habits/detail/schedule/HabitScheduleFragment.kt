/*
 * Lists a habit's scheduled events and lets the user record a yes or no check-in for one of them.
 * The HabitDetailViewModel is taken from TrackingCoordinator and bound to the layout, and the
 * adapter and its tap handler are attached once the activity exists. A row tap stores the event id
 * and opens HabitCheckInDialogFragment. The index the sheet returns then drives postCheckin for
 * the stored id, and a failed save shows an error dialog whose retry repeats the same choice.
 */
package taldarel.application.tracking.habits.detail.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentHabitScheduleBinding

import taldarel.application.tracking.habits.detail.HabitDetailViewModel
import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class HabitScheduleFragment : Fragment() {

    private lateinit var viewModel: HabitDetailViewModel
    private lateinit var binding: FragmentHabitScheduleBinding
    private lateinit var scheduleListView: RecyclerView

    private val adapter = HabitScheduleAdapter()

    /**
     * Written on each row tap and read when the sheet reports a choice, so the tap must come
     * first. It stays 0 until a row is tapped.
     */
    private var selectedEventId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is obtained from the coordinator rather than created by this fragment.
        viewModel = TrackingCoordinator.habitDetailViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_habit_schedule, container, false)

        binding.viewModel = viewModel
        // A lifecycleOwner is needed for any LiveData bound in the layout to update the views
        // while this fragment is active.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        scheduleListView = view?.findViewById(R.id.habit_schedule_list_view) as RecyclerView
        scheduleListView.layoutManager = LinearLayoutManager(context)

        scheduleListView.adapter = adapter
        // Rows report event ids, and onSelectCheckin keeps the id for the later check-in.
        adapter.didSelect = ::onSelectCheckin
    }

    private fun onSelectCheckin(eventId: Int) {
        selectedEventId = eventId
        // Passing onHabitCheckin routes the sheet's chosen index back into this fragment.
        val sheet =  HabitCheckInDialogFragment(::onHabitCheckin)

        // activity!! throws if this fragment is not attached to an activity when a row is tapped.
        sheet.show(activity!!.supportFragmentManager, "dialog")
    }

    // Positions follow the dialog options: 0 = yes, 1 = no, anything else is ignored
    fun onHabitCheckin(position: Int) {
        // For example, tapping "Yes" (index 0) calls postCheckin with selectedEventId and "yes".
        // On failure, the dialog's retry calls this method again with 0, and it uses whatever
        // selectedEventId holds at that moment.
        when (position) {
            0 -> viewModel.postCheckin(selectedEventId, "yes") { result ->
                result.onFailure { ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Saving) { onHabitCheckin(position) } }
            }
            1 -> viewModel.postCheckin(selectedEventId, "no") { result ->
                result.onFailure { ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Saving) { onHabitCheckin(position) } }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = HabitScheduleFragment().apply {
            // The arguments bundle is empty; the fragment's data comes from the coordinator's view
            // model.
            arguments = Bundle().apply { }
        }
    }
}
