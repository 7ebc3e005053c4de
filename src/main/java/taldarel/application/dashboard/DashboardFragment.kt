/*
 * Runs the dashboard screen on a view model taken from the coordinator. It binds that view model
 * to the layout, points two list adapters and the header buttons at its callbacks, and refreshes
 * the header, schedule and unread badges through userUpdated. A tapped event is routed by type to
 * a view model selection callback, through a shared click handler that toggles the loading value,
 * or out as a local broadcast. Moving or deleting first opens an options dialog and keeps its
 * event in a field that the pickers and the delete later read. Failed loads, moves and deletes
 * show an error dialog that can retry the same call.
 */
package taldarel.application.dashboard

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentDashboardBinding

import java.util.Calendar
import java.util.Date

import taldarel.application.schedule.ScheduleEventHandler
import taldarel.application.schedule.ScheduleEventOption
import taldarel.application.schedule.move.ScheduleClientEventDialogFragment
import taldarel.coordinators.DashboardCoordinator
import taldarel.model.Attachment
import taldarel.model.AttachmentType
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEventType
import taldarel.model.UserType
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.store.UserPreferences

class DashboardFragment : Fragment() {

    internal lateinit var viewModel: DashboardViewModel
    private lateinit var binding: FragmentDashboardBinding
    private lateinit var prefs: UserPreferences

    private lateinit var event: ScheduleEvent
    private val eventClickHandler = ScheduleEventHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = DashboardCoordinator.dashboardViewModel

        // The click handler reports its work by setting the view model's loading value to VISIBLE
        // or GONE.
        eventClickHandler.displayLoading = { viewModel.loading.value = View.VISIBLE }
        eventClickHandler.hideLoading = { viewModel.loading.value = View.GONE }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)

        // The binding adapters cast these adapters, so they are set before the first binding pass
        binding.dashboardSchedule.layoutManager = LinearLayoutManager(context)
        binding.dashboardSchedule.adapter = DashboardAdapter(requireContext())
        binding.dashboardWidgets.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.dashboardWidgets.adapter = DashboardWidgetsAdapter(requireContext())

        // With a lifecycle owner set, the layout observes the view model's LiveData and updates
        // when the values change.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.hide()

        prefs = UserPreferences()

        // The cast holds because onCreateView assigned a DashboardAdapter. Its three callbacks
        // handle taps, check-in toggles and move requests.
        val adapter = binding.dashboardSchedule.adapter as DashboardAdapter
        adapter.didSelect = { event -> eventSelected(event) }
        adapter.didToggleCheckin = { event -> viewModel.checkin(event) }
        adapter.didSelectMoveEvent = { event -> onSelectMoveEvent(event) }

        // A missing trainer bio is passed as an empty string.
        binding.trainerProfileCard.setOnClickListener { viewModel.didSelectTrainerProfile(viewModel.trainerBio.value ?: "") }
        // Paired buttons call the same method; the trainer-named buttons pass true and the others
        // pass false.
        binding.msgButton.setOnClickListener { viewModel.didSelectMessenger(false) }
        binding.dashboardMessengerBtn.setOnClickListener { viewModel.didSelectMessenger(false) }
        binding.dashboardTrainerMessengerBtn.setOnClickListener { viewModel.didSelectMessenger(true) }
        binding.dashboardSettingsBtn.setOnClickListener { viewModel.didSelectSettings(false) }
        binding.dashboardTrainerSettingsBtn.setOnClickListener { viewModel.didSelectSettings(true) }
        binding.currentClientName.setOnClickListener { viewModel.didSelectClientSelect() }

        // The compact header shows the title once the header has scrolled away
        binding.dashboardScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val compact = if (scrollY > binding.dashboardHeader.height) View.VISIBLE else View.INVISIBLE
            // With a header 300 pixels tall, a scroll of 301 shows the compact title and divider.
            // At 300 or less they are INVISIBLE, so they still keep their space.
            binding.dashboardCompactTitle.visibility = compact
            binding.dashboardCompactHeaderDivider.visibility = compact
        })

        // The first fill runs only after prefs is assigned above, because userUpdated reads it.
        userUpdated()
    }

    /**
     * Header, today's events and unread messages, for the user, trainer and client now selected
     */
    fun userUpdated() {
        // As a public method, this can be called while the fragment has no view, when the binding
        // is unset or stale.
        if (view == null) return

        val name = prefs.currentUser?.fullname
        binding.dashboardUsername.text = name
        binding.dashboardCompactTitle.text = name
        // The viewing bar shows only for trainer users; otherwise GONE removes its space.
        binding.trainerViewingBar.visibility = if (prefs.userType == UserType.trainer) View.VISIBLE else View.GONE
        binding.currentClientName.text = prefs.trainerViewingAsClient?.fullname

        binding.trainerName.text = prefs.selectedTrainer?.fullName
        Glide.with(binding.trainerThumbnail)
            .load(prefs.selectedTrainer?.trainer_image)
            .apply(RequestOptions.circleCropTransform())
            .into(binding.trainerThumbnail)

        // Every user change reloads the profile image, the schedule and the unread count.
        reloadProfileImage()
        fetchItems()
        fetchUnreadMsgCount()
    }

    fun reloadProfileImage() {
        Glide.with(binding.dashboardHeaderImage)
            .load(prefs.currentUser?.profile_image)
            .transform(CenterCrop())
            .into(binding.dashboardHeaderImage)
    }

    internal fun fetchItems() {
        viewModel.fetchItems { result ->
            result.onFailure {
                // A failure whose message is exactly "logout" gets a logout action. Any other
                // failure gets a retry that calls fetchItems again. Without an activity, no dialog
                // appears.
                if (it.message == "logout") {
                    ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Loading, DashboardLogoutAction(this))
                } else {
                    ErrorDialog.displayError(activity ?: return@onFailure, ErrorType.Loading) { fetchItems() }
                }
            }
        }
    }

    private fun fetchUnreadMsgCount() {
        viewModel.fetchUnreadMsgCount { result ->
            result.onSuccess { count ->
                listOf<TextView>(binding.msgBadge, binding.trainerMsgBadge).forEach { badge ->
                    badge.text = count.toString()
                    // Both badges show the same count: 3 shows "3" on each, and 0 hides both. A
                    // failed fetch leaves the badges as they were.
                    badge.visibility = if (count > 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Events
     */

    private fun eventSelected(event: ScheduleEvent) {
        // Event types other than the five handled here do nothing.
        when (event.eventType) {
            ScheduleEventType.Assessment -> {
                // Each of these three cases hands the handler a callback that forwards to the view
                // model, plus an empty second callback.
                eventClickHandler.assessment(event, { viewModel.didSelectAssessment.invoke(it) }, {})
            }
            ScheduleEventType.FillForm -> {
                eventClickHandler.form(event, { viewModel.didSelectForm.invoke(it) }, {})
            }
            ScheduleEventType.Program -> {
                eventClickHandler.workout(event, { viewModel.didSelectWorkout.invoke(it, event) }, {})
            }
            ScheduleEventType.ViewCoaching -> {
                // A coaching event with no linked item is ignored.
                val linkedItem = event.linked_item ?: return

                // Doc events take their text from the linked item's data under "body" and get no
                // url; a missing or non-string value becomes an empty string. Every other sub type
                // gets the linked url and no body.
                if (event.sub_type == AttachmentType.Doc.type) {
                    val data = linkedItem.data?.get("body") as? String ?: ""
                    viewModel.didSelectAttachment.invoke(
                        Attachment(event.title, event.sub_type, null, data))
                } else {
                    viewModel.didSelectAttachment.invoke(
                        Attachment(event.title, event.sub_type, linkedItem.url, null))
                }
            }
            ScheduleEventType.UpdateProgress -> {
                val intent = Intent("didSelectTracking")
                // Without a logbook type, the return runs before the broadcast, so nothing is
                // sent.
                intent.putExtra("trackingTypeData", event.logbookType ?: return)
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
            }
            else -> {}
        }
    }

    private fun onSelectMoveEvent(event: ScheduleEvent) {
        // The event is kept in a field because the options, the pickers and the delete all run
        // later and read it from here. Each new selection replaces it.
        this.event = event
        // An unset canMoveEvents is passed as false.
        ScheduleClientEventDialogFragment(event, viewModel.canMoveEvents.value ?: false, ::onSelectEventOption)
            .show(requireActivity().supportFragmentManager, "options")
    }

    private fun onSelectEventOption(option: ScheduleEventOption) {
        when (option) {
            ScheduleEventOption.Notes -> AlertDialog.Builder(requireContext()).setTitle(event.title).setMessage(event.note).show()
            ScheduleEventOption.Move -> pickDateTime()
            ScheduleEventOption.Delete -> deleteEvent()
            ScheduleEventOption.Cancel -> {}
        }
    }

    /**
     * Calendar
     */
    private fun pickDateTime() {
        // Both pickers start at the current date and time.
        val calendar = Calendar.getInstance()

        DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, y, m, d ->
            TimePickerDialog(requireContext(), TimePickerDialog.OnTimeSetListener { _, h, min ->
                val c = Calendar.getInstance()
                // The month stays zero-based from picker to calendar, so March arrives and is set
                // as 2. The 12-hour picker still reports the hour of day, so 2 PM arrives as 14.
                // Seconds keep the current clock's value.
                c.set(y, m, d, h, min)
                moveEvent(c.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    internal fun moveEvent(date: Date) {
        viewModel.move(this.event, date) { result ->
            if (result.isFailure) {
                // Retry repeats the move with the same date, reading the event field again.
                ErrorDialog.displayError(activity ?: return@move, ErrorType.Saving) { moveEvent(date) }
            }
        }
    }

    internal fun deleteEvent() {
        viewModel.delete(this.event) { result ->
            if (result.isFailure) {
                // Retry repeats the delete, reading the event field again.
                ErrorDialog.displayError(activity ?: return@delete, ErrorType.Delete) { deleteEvent() }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DashboardFragment()
    }
}
