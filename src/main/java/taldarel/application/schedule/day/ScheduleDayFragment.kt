/*
 * Shows one day's schedule events in a list and routes actions on them to dialogs and to a shared
 * schedule view model. The list adapter's callbacks feed selection, check-in and move requests
 * into this class. Selecting an event opens either a client option dialog or an event detail
 * dialog, and those dialogs call back into private handlers here. The event being acted on is held
 * in a lateinit field set by onSelectEvent, onHabitCheckin or onSelectMoveEvent, so moveEvent,
 * deleteEvent and the dialog callbacks depend on one of those having run first. A move goes
 * through a date picker, then a time picker, then the view model, and a failed move or delete
 * offers a retry through an error dialog.
 */
package taldarel.application.schedule.day

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentScheduleDayBinding
import java.util.Calendar
import java.util.Date
import taldarel.application.schedule.ScheduleEventDialogFragment
import taldarel.application.schedule.ScheduleEventHandler
import taldarel.application.schedule.ScheduleEventOption
import taldarel.application.schedule.ScheduleViewModel
import taldarel.application.schedule.move.ScheduleClientEventDialogFragment
import taldarel.coordinators.ScheduleCoordinator
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.CheckInState
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEventLogbookType
import taldarel.model.ScheduleEventType
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ScheduleDayFragment: Fragment() {

    /**
     * Read from ScheduleCoordinator rather than created here, so this fragment shares whatever
     * state that object already holds.
     */
    private lateinit var viewModel: ScheduleViewModel
    private lateinit var binding: FragmentScheduleDayBinding

    private lateinit var scheduleListView: RecyclerView
    private lateinit var adapter: ScheduleDayAdapter

    /**
     * The event the open dialog or picker refers to; reading it before any handler assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var event: ScheduleEvent
    private val eventClickHandler = ScheduleEventHandler()
    /**
     * Kept so that onPause can dismiss the dialog and moveEvent can push the newly picked date
     * into it.
     */
    private var eventDialog: ScheduleEventDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ScheduleCoordinator.scheduleViewModel

        // The handler's loading callbacks write View visibility constants into viewModel.loading,
        // which the bound layout reads.
        eventClickHandler.displayLoading = { viewModel.loading.value = View.VISIBLE }
        eventClickHandler.hideLoading = { viewModel.loading.value = View.GONE }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_schedule_day, container, false)
        // Data binding needs a lifecycle owner before LiveData values in the layout will update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set up here because the view already exists at this point; context!! and view!! throw if
        // the fragment is detached.
        adapter = ScheduleDayAdapter(context!!)
        scheduleListView = view!!.findViewById(R.id.schedule_day_list_view)
        scheduleListView.layoutManager = LinearLayoutManager(context)
        scheduleListView.adapter = adapter

        adapter.didSelect = { event -> onSelectEvent(event)}
        // Habit events cycle their check-in state in onHabitCheckin, and every other type goes to
        // viewModel.checkin with its default toggle behaviour.
        adapter.didToggleCheckin = { event ->
            if (event.eventType == ScheduleEventType.Habit) {
                onHabitCheckin(event)
            } else {
                viewModel.checkin(event)
            }
        }
        adapter.didSelectMoveEvent = { event -> onSelectMoveEvent(event) }
    }


    override fun onPause() {
        // Closes any open event dialog when the fragment pauses.
        eventDialog?.dismiss()
        super.onPause()
    }

    /**
     * Events
     */

    private fun eventSelected(event: ScheduleEvent) {
        // Only these four types act on selection; their error callbacks do nothing.
        when(event.eventType) {
            ScheduleEventType.Assessment -> {
                eventClickHandler.assessment(
                    event,
                    assessment = { viewModel.didSelectAssessment.invoke(it) },
                    error = {})
            }
            ScheduleEventType.FillForm -> {
                eventClickHandler.form(
                    event,
                    form = { viewModel.didSelectForm.invoke(it) },
                    error = {})
            }
            ScheduleEventType.Program -> {
                eventClickHandler.workout(
                    event,
                    workout = { viewModel.didSelectWorkout.invoke(it, event) },
                    error = {})
            }
            ScheduleEventType.ViewCoaching -> {
                // A coaching event with no linked item does nothing.
                val linkedItem = event.linked_item ?: return

                // Doc attachments carry the "body" text from the linked data, or an empty string
                // if it is missing or not a String; other types carry the linked URL with no body.
                if (event.sub_type == AttachmentType.Doc.type) {
                    val data = linkedItem.data?.get("body") as? String ?: ""
                    viewModel.didSelectAttachment.invoke(
                        Attachment(event.title, event.sub_type, null, data))

                } else {
                    viewModel.didSelectAttachment.invoke(
                        Attachment(event.title, event.sub_type, linkedItem.url, null))
                }
            }
            else -> {}
        }
    }

    /**
     * Calendar
     */
    private fun pickDateTime() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val monthOfYear = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // The time picker opens only after a date is set. Both pickers start at the current time,
        // and Calendar and DatePickerDialog both use zero-based months, so values pass through
        // unchanged.
        DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
            TimePickerDialog(requireContext(), TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                val pickedDateTime = Calendar.getInstance()
                // Seconds and milliseconds stay at the current time, so picking 14:30 at 09:12:47
                // gives 14:30:47.
                pickedDateTime.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute)
                moveEvent(pickedDateTime.time)
            }, hour, minute, false).show()
        }, year, monthOfYear, dayOfMonth).show()
    }

    internal fun moveEvent(date: Date) {
        // The dialog shows the new date before the view model responds, even if the move then
        // fails.
        eventDialog?.updateEventDate(date)

        // A retry calls moveEvent again with the same date and uses whatever event is stored at
        // that moment. If the activity is gone, the failure is dropped.
        viewModel.move(event, date) { result ->
            if (result.isFailure) {
                // Offer to retry the move
                ErrorDialog.displayError(activity ?: return@move, ErrorType.Saving) { moveEvent(date) }
            }
        }
    }

    internal fun deleteEvent() {
        viewModel.delete(event) { result ->
            if (result.isFailure) {
                // Offer to retry the deletion
                ErrorDialog.displayError(activity ?: return@delete, ErrorType.Delete) { deleteEvent() }
            }
        }
    }

    /**
     * Cycles Yes to No to Missed to Yes by changing the adapter's event object in place, then
     * saves it with toggle = false so the explicit state is kept.
     */
    private fun onHabitCheckin(event: ScheduleEvent) {
        this.event = event

        when(this.event.checkedIn) {
            CheckInState.Yes -> {
                this.event.checked_in_as = CheckInState.No.type
                viewModel.checkin(this.event, toggle = false)
            }
            CheckInState.No -> {
                this.event.checked_in_as = CheckInState.Missed.type
                viewModel.checkin(this.event, toggle = false)
            }
            CheckInState.Missed -> {
                this.event.checked_in_as = CheckInState.Yes.type
                viewModel.checkin(this.event, toggle = false)
            }
        }
    }

    private fun onUpdateProgress(item: ScheduleEventLogbookType) {
        // Other components pick up the chosen logbook type through a local broadcast with this
        // action and extra key.
        val intent = Intent("didSelectTracking")
        intent.putExtra("trackingTypeData", item)
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
    }

    private fun onSelectEvent(event: ScheduleEvent) {
        this.event = event
        // A null value is treated as not allowed to move.
        val canMoveEvents = viewModel.canMoveEvents.value ?: false
        // Client events get an option sheet; all other types open the detail dialog directly.
        if (event.eventType == ScheduleEventType.Client) {
            ScheduleClientEventDialogFragment(event, canMoveEvents, ::onSelectClientEventOption)
                .show(activity!!.supportFragmentManager, "options")
        } else {
            showEventDialog(canMoveEvents)
        }
    }

    private fun onSelectClientEventOption(option: ScheduleEventOption) {
        when (option) {
            ScheduleEventOption.Notes -> showEventDialog(viewModel.canMoveEvents.value ?: false)
            // Uses the event stored by onSelectEvent before the option sheet opened.
            ScheduleEventOption.Move -> onSelectMoveEvent(event)
            ScheduleEventOption.Delete -> deleteEvent()
            ScheduleEventOption.Cancel -> {}
        }
    }

    private fun showEventDialog(canMoveEvents: Boolean) {
        // The dialog's action, check-in, tracking and move callbacks all come back to the handlers
        // below.
        eventDialog = ScheduleEventDialogFragment(
            event,
            canMoveEvents,
            ::onSelectEventAction,
            ::onToggleCheckin,
            ::onSelectTrackingAction,
            ::onSelectMoveEvent)
        eventDialog?.show(activity!!.supportFragmentManager, "dialog")
    }

    private fun onSelectEventAction() {
        eventSelected(event)
    }

    private fun onToggleCheckin(checkedIn: CheckInState) {
        // Saves the exact state chosen in the dialog rather than toggling it.
        event.checked_in_as = checkedIn.type
        viewModel.checkin(event, toggle = false)
    }

    private fun onSelectTrackingAction(item: ScheduleEventLogbookType) {
        onUpdateProgress(item)
    }

    private fun onSelectMoveEvent(event: ScheduleEvent) {
        // Stored before the picker opens so moveEvent, called later from the time picker, acts on
        // this event.
        this.event = event
        pickDateTime()
    }

}
