/*
 * Shows the week's schedule as a list and sends taps on its rows to dialogs, date and time
 * pickers, and the shared schedule view model. The view model comes from ScheduleCoordinator in
 * onCreate, the binding is built in onCreateView, and the list adapter is wired in
 * onActivityCreated. The `event` field holds the last picked event, and the move, delete, check-in
 * and dialog callbacks all act on it. When a move or delete fails, an error dialog offers a retry
 * that calls the same method again.
 */
package taldarel.application.schedule.week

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
import com.taldarel.ptd.databinding.FragmentScheduleWeekBinding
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

class ScheduleWeekFragment : Fragment() {

    private lateinit var viewModel: ScheduleViewModel
    private lateinit var binding: FragmentScheduleWeekBinding
    private lateinit var adapter: ScheduleWeekAdapter
    private lateinit var scheduleListView: RecyclerView
    /**
     * Set by onSelectEvent, onSelectMoveEvent and onHabitCheckin; any callback that reads it
     * before one of these has run throws UninitializedPropertyAccessException.
     */
    private lateinit var event: ScheduleEvent
    private val eventClickHandler = ScheduleEventHandler()
    /**
     * Kept so onPause can dismiss it and moveEvent can push a new date into it; showEventDialog
     * replaces it each time and nothing clears it.
     */
    private var eventDialog: ScheduleEventDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ScheduleCoordinator.scheduleViewModel
        // The handler's loading callbacks write View.VISIBLE or View.GONE into the view model's
        // loading value.
        eventClickHandler.displayLoading = {
            viewModel.loading.value = View.VISIBLE
        }
        eventClickHandler.hideLoading = {
            viewModel.loading.value = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentScheduleWeekBinding>(
            inflater,
            R.layout.fragment_schedule_week,
            container,
            false
        ).apply {
            // Without a lifecycle owner, the binding would not update views bound to LiveData in
            // the view model.
            lifecycleOwner = this@ScheduleWeekFragment
            viewModel = this@ScheduleWeekFragment.viewModel
        }
        return binding.root
    }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // context!! and view!! throw if the fragment is detached or has no view; by
        // onActivityCreated, onCreateView has already returned the root.
        adapter = ScheduleWeekAdapter(context!!)
        scheduleListView = view!!.findViewById(R.id.schedule_week_list_view)
        scheduleListView.layoutManager = LinearLayoutManager(context)
        scheduleListView.adapter = adapter
        adapter.didSelect = ::onSelectEvent
        // Habit rows cycle through three states; other types use viewModel.checkin with its
        // default toggle argument.
        adapter.didToggleCheckin = {
           if (it.eventType == ScheduleEventType.Habit) {
               onHabitCheckin(it)
           }
            else {
                viewModel.checkin(it)
            }
        }
        adapter.didSelectMoveEvent = ::onSelectMoveEvent
    }

    override fun onPause() {
        // After dismissal, eventDialog still points at the dismissed instance.
        eventDialog?.dismiss()
        super.onPause()
    }

    private fun eventSelected(event: ScheduleEvent) {
        // Each handled branch gives the handler a success callback and an empty second callback;
        // Habit and any other type do nothing.
        when (event.eventType) {
            ScheduleEventType.Assessment -> {
                eventClickHandler.assessment(event, {
                    viewModel.didSelectAssessment(it)
                }, { })
            }
            ScheduleEventType.Habit -> { }
            ScheduleEventType.FillForm -> {
                eventClickHandler.form(event, {
                    viewModel.didSelectForm(it)
                }, { })
            }
            ScheduleEventType.Program -> {
                eventClickHandler.workout(event,  {
                    viewModel.didSelectWorkout(it, event)
                }, { })

            }
            ScheduleEventType.ViewCoaching -> {
                // With no linked item, the method returns without opening anything.
                val linkedItem = event.linked_item ?: return

                // A Doc gets its text from the linked item's "body" entry, or "" if that is
                // missing or not a String, and has no url; other subtypes get the linked url and
                // no body.
                if (event.sub_type == AttachmentType.Doc.type) {
                    val attachment = Attachment(event.title, event.sub_type, null, linkedItem.data?.get("body") as? String ?: "")
                    viewModel.didSelectAttachment(attachment)
                }
                else {
                    val attachment = Attachment(event.title, event.sub_type, linkedItem.url, null)
                    viewModel.didSelectAttachment(attachment)
                }
            }
            else -> { }
        }
    }

    private fun pickDateTime() {
        val currentDateTime = Calendar.getInstance()
        val startYear = currentDateTime.get(Calendar.YEAR)
        val startMonth = currentDateTime.get(Calendar.MONTH)
        val startDay = currentDateTime.get(Calendar.DAY_OF_MONTH)
        val startHour = currentDateTime.get(Calendar.HOUR_OF_DAY)
        val startMinute = currentDateTime.get(Calendar.MINUTE)

        // The time picker opens only after a date is chosen; both pickers start at the current
        // time, and the time picker uses 12-hour mode.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            TimePickerDialog(requireContext(), { _, hour, minute ->
                val pickedDateTime = Calendar.getInstance()
                // Month is zero-based in both the picker and Calendar, so it passes straight
                // through; seconds and milliseconds keep their values from getInstance.
                pickedDateTime.set(year, month, day, hour, minute)
                moveEvent(date = pickedDateTime.time)
            }, startHour, startMinute, false).show()
        }, startYear, startMonth, startDay).show()
    }

    internal fun moveEvent(date: Date) {
        // The open dialog shows the new date before the save runs, even if the save then fails.
        eventDialog?.updateEventDate(date)
        viewModel.move(event, date) { result ->
            if (result.isFailure) {
                // If the fragment has no activity, the error is dropped; the retry moves whatever
                // `event` holds at that moment, which may be a different event from the first
                // attempt.
                ErrorDialog.displayError(activity ?: return@move, ErrorType.Saving) { moveEvent(date) }
            }
        }
    }

    // Cycles the habit check-in state: Yes -> No -> Missed -> Yes
    private fun onHabitCheckin(event: ScheduleEvent) {
        this.event = event

        // For example, Yes becomes No.type; the same object the adapter passed in is changed in
        // place and then sent with toggle = false.
        when(event.checkedIn) {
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
        // Receivers registered for this action on the app's LocalBroadcastManager get the item
        // under "trackingTypeData"; activity!! throws when the fragment is detached.
        val intent = Intent("didSelectTracking")
        intent.putExtra("trackingTypeData", item)
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
    }

    private fun onSelectEvent(event: ScheduleEvent) {
        this.event = event

        // A null canMoveEvents value counts as not movable.
        val canMove = viewModel.canMoveEvents.value ?: false

        // Client events open an options sheet first, while other types go straight to the event
        // dialog.
        if (event.eventType == ScheduleEventType.Client) {
            ScheduleClientEventDialogFragment(event, canMove, ::onSelectClientEventOption).show(activity!!.supportFragmentManager, "options")
        } else {
            showEventDialog(canMove)
        }
    }

    private fun onSelectClientEventOption(option: ScheduleEventOption) {
        when (option) {
            ScheduleEventOption.Notes -> showEventDialog(viewModel.canMoveEvents.value ?: false)
            // Moves the event stored by onSelectEvent.
            ScheduleEventOption.Move -> onSelectMoveEvent(event)
            ScheduleEventOption.Delete -> deleteEvent()
            ScheduleEventOption.Cancel -> {}
        }
    }

    private fun showEventDialog(canMove: Boolean) {
        // Every callback except onSelectMoveEvent acts on the `event` field, not on an argument.
        eventDialog = ScheduleEventDialogFragment(event, canMove, ::onSelectEventAction, ::onToggleCheckin, ::onSelectTrackingAction, ::onSelectMoveEvent)
        eventDialog?.show(activity!!.supportFragmentManager, "dialog")
    }

    private fun onSelectEventAction() {
        eventSelected(event)
    }

    private fun onToggleCheckin(checkin: CheckInState) {
        // Changes the stored event in place before saving it.
        event.checked_in_as = checkin.type
        viewModel.checkin(event, toggle = false)
    }

    private fun onSelectTrackingAction(item: ScheduleEventLogbookType) {
        onUpdateProgress(item)
    }

    private fun onSelectMoveEvent(event: ScheduleEvent) {
        this.event = event
        pickDateTime()
    }

    internal fun deleteEvent() {
        // Uses the same retry pattern as moveEvent, so a retry deletes the event held in `event`
        // at that time.
        viewModel.delete(event) { result ->
            if (result.isFailure) {
                ErrorDialog.displayError(activity ?: return@delete, ErrorType.Delete) { deleteEvent() }
            }
        }
    }
}
