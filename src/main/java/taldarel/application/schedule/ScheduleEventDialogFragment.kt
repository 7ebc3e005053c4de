/*
 * Shows one schedule event in a bottom-sheet dialog with its heading, date, notes and icon, plus
 * check-in, habit complete/skip, up to four action buttons and an optional date-move button.
 * onViewCreated binds the views, wires the action clicks, fills the text, picks the visible action
 * buttons from the event type, then calls updateViewState, which reruns after every check-in click
 * to restyle the sheet. For progress-update events, trackingItems is parsed from the
 * comma-separated sub_type, and its order maps each button index to the logbook type that is sent
 * out. Every user choice leaves through the constructor callbacks, and the restyle reads event
 * again, so it shows a new state only if a callback changed that same event.
 */
package taldarel.application.schedule

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taldarel.ptd.R
import java.util.Date
import taldarel.model.CheckInState
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEventLogbookType
import taldarel.model.ScheduleEventType
import taldarel.shared.helpers.longDateTime
import taldarel.shared.helpers.strServerDateTime

/**
 * Bottom sheet for a single event; the callbacks passed here carry all actions (event action,
 * check-in state, tracking type, move request) back to the caller.
 */
class ScheduleEventDialogFragment (
    private val event: ScheduleEvent,
    private val canMoveEvents: Boolean,
    private val onSelectEventAction: () -> Unit,
    private val onToggleCheckin: (CheckInState) -> Unit,
    private val onSelectTrackingAction: (ScheduleEventLogbookType) -> Unit,
    private val onSelectMoveEvent: (ScheduleEvent) -> Unit
) : BottomSheetDialogFragment() {

    private lateinit var actionBtns: List<Button>
    private lateinit var actionBtn1: Button
    private lateinit var actionBtn2: Button
    private lateinit var actionBtn3: Button
    private lateinit var actionBtn4: Button
    private lateinit var eventHeading: TextView
    private lateinit var eventDate: TextView
    private lateinit var eventDateEdit: Button
    private lateinit var eventNotes: TextView
    private lateinit var checkinBtn: RelativeLayout
    private lateinit var habitBtns: LinearLayout
    private lateinit var habitCompleteBtn: Button
    private lateinit var habitSkipBtn: Button

    private lateinit var iconBg: ConstraintLayout
    private lateinit var iconImage: ImageView

    /**
     * Empty until an UpdateProgress event is parsed in onViewCreated; entry i is the logbook type
     * behind actionBtns[i].
     */
    private var trackingItems: MutableList<ScheduleEventLogbookType> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it goes in onCreate to apply the
        // SheetDialog theme.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.fragment_schedule_event_dialog,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        eventHeading = requireView().findViewById(R.id.event_title)
        eventDate = requireView().findViewById(R.id.event_date)
        eventDateEdit = requireView().findViewById(R.id.event_date_edit)!!
        eventNotes = requireView().findViewById(R.id.event_notes)

        iconBg = requireView().findViewById(R.id.icon_bg)
        iconImage = requireView().findViewById(R.id.icon)

        checkinBtn = requireView().findViewById(R.id.checkin_btn)
        habitBtns = requireView().findViewById(R.id.habit_btns)
        habitCompleteBtn = requireView().findViewById(R.id.habit_complete_btn)
        habitSkipBtn = requireView().findViewById(R.id.habit_skip_btn)

        actionBtn1 = requireView().findViewById(R.id.action_btn_1)
        actionBtn2 = requireView().findViewById(R.id.action_btn_2)
        actionBtn3 = requireView().findViewById(R.id.action_btn_3)
        actionBtn4 = requireView().findViewById(R.id.action_btn_4)
        // The order here matters: a button's position in this list is the index used into
        // trackingItems by updateProgressAction.
        actionBtns = listOf(actionBtn1, actionBtn2, actionBtn3, actionBtn4)

        // Listeners are attached before visibility is decided; each one checks the event type at
        // click time, not now.
        actionButtonSetup()

        eventHeading.text = event.heading

        // When strServerDateTime gives null, the raw date string is shown as it came instead of
        // the long formatted form.
        val serverDate = event.date.strServerDateTime()
        serverDate?.let { date ->
            eventDate.text = date.longDateTime()
        } ?: run {
            eventDate.text = event.date
        }

        eventNotes.text = event.note
        iconImage.setImageDrawable(requireContext().let {
            AppCompatResources.getDrawable(
                it,
                event.icon
            )
        })

        // Hide all four first so only the buttons chosen below end up visible.
        actionBtns.forEach { button ->
            button.visibility = View.GONE
        }

        when (event.eventType) {
            ScheduleEventType.UpdateProgress -> {
                // Each entry is matched exactly against the known type strings and unknown ones
                // are dropped; for example, three entries where the middle matches nothing give
                // two items, shown on buttons 1 and 2, with button 2 opening the third entry's
                // type.
                trackingItems = event.sub_type.split(",").map {
                    when (it) {
                        ScheduleEventLogbookType.Adherence.type -> {
                            ScheduleEventLogbookType.Adherence
                        }
                        ScheduleEventLogbookType.FoodDiary.type -> {
                            ScheduleEventLogbookType.FoodDiary
                        }
                        ScheduleEventLogbookType.ProgressPhoto.type -> {
                            ScheduleEventLogbookType.ProgressPhoto
                        }
                        ScheduleEventLogbookType.ResultsTracking.type -> {
                            ScheduleEventLogbookType.ResultsTracking
                        }
                        else -> {
                            null
                        }
                    }
                }.filterNotNull().toMutableList()
                // Each parsed item shows the button at the same index, labelled by the event for
                // that logbook type.
                trackingItems.forEachIndexed { index, scheduleEventLogbookType ->
                    val button = actionBtns[index]
                    button.visibility = View.VISIBLE
                    button.text = event.actionButtonLabel(scheduleEventLogbookType)
                }
            }
            // These types show only the first button, with the event's own label; its click goes
            // to onSelectEventAction.
            ScheduleEventType.Program,
            ScheduleEventType.Assessment,
            ScheduleEventType.FillForm,
            ScheduleEventType.ViewCoaching -> {
                actionBtn1.visibility = View.VISIBLE
                actionBtn1.text = event.actionButtonLabel
            }
            else -> {
                // Do nothing
            }
        }

        // The move button only hands the event out; the shown date changes later through
        // updateEventDate.
        if(canMoveEvents) {
            eventDateEdit.visibility = View.VISIBLE
            eventDateEdit.setOnClickListener {
                onSelectMoveEvent(event)
            }
        } else {
            eventDateEdit.visibility = View.GONE
        }

        // Toggles between Yes and Missed, so this button never sends No; the view is restyled
        // straight after the callback.
        checkinBtn.setOnClickListener {
            if(event.checkedIn == CheckInState.Yes) {
                onToggleCheckin(CheckInState.Missed)
            } else {
                onToggleCheckin(CheckInState.Yes)
            }
            updateViewState()
        }

        habitCompleteBtn.setOnClickListener {
            if(event.checkedIn == CheckInState.Yes) {
                onToggleCheckin(CheckInState.Missed)
            } else {
                onToggleCheckin(CheckInState.Yes)
            }
            updateViewState()
        }

        // Skip toggles between No and Missed; from Yes it goes to No.
        habitSkipBtn.setOnClickListener {
            if(event.checkedIn == CheckInState.No) {
                onToggleCheckin(CheckInState.Missed)
            } else {
                onToggleCheckin(CheckInState.No)
            }
            updateViewState()
        }

        updateViewState()

        // The cast needs the inflated layout root to be a ConstraintLayout, or it throws
        // ClassCastException.
        val contentView: ConstraintLayout = view as ConstraintLayout
        // window and decorView are null when there is no dialog or window yet; the listener
        // receives them as they are.
        val window = dialog?.window
        val decorView = window?.decorView
        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            ScheduleEventDialogExpandSheet(view, this, decorView, contentView))

        val button = requireView().findViewById<Button>(R.id.close)
        button.setOnClickListener { dismiss() }
    }

    /**
     * Restyles the sheet from event.eventType, event.checkedIn and event.isComplete; called once
     * at setup and after each check-in click.
     */
    private fun updateViewState() {
        // Habit events swap the single check-in button for the complete/skip pair.
        checkinBtn.visibility = if(event.eventType == ScheduleEventType.Habit) { View.GONE } else { View.VISIBLE }
        habitBtns.visibility = if(event.eventType == ScheduleEventType.Habit) { View.VISIBLE } else { View.GONE }

        if(event.eventType == ScheduleEventType.Habit) {
            // Habits never show action buttons, even if the type switch in onViewCreated made one
            // visible.
            actionBtns.forEach { button ->
                button.visibility = View.GONE
            }
            // Yes highlights complete, No highlights skip, Missed leaves both in the plain action
            // style.
            when(event.checkedIn) {
                CheckInState.Yes -> {
                    habitSkipBtn.setTextColor(requireContext().getColor(R.color.colorAccent))
                    habitCompleteBtn.setTextColor(requireContext().getColor(R.color.white))
                    habitSkipBtn.setBackgroundResource(R.drawable.event_modal_action_btn)
                    habitCompleteBtn.setBackgroundResource(R.drawable.event_modal_complete_btn)
                }
                CheckInState.No -> {
                    habitSkipBtn.setTextColor(requireContext().getColor(R.color.white))
                    habitCompleteBtn.setTextColor(requireContext().getColor(R.color.colorAccent))
                    habitSkipBtn.setBackgroundResource(R.drawable.event_modal_complete_btn)
                    habitCompleteBtn.setBackgroundResource(R.drawable.event_modal_action_btn)
                }
                CheckInState.Missed -> {
                    habitSkipBtn.setTextColor(requireContext().getColor(R.color.colorAccent))
                    habitCompleteBtn.setTextColor(requireContext().getColor(R.color.colorAccent))
                    habitSkipBtn.setBackgroundResource(R.drawable.event_modal_action_btn)
                    habitCompleteBtn.setBackgroundResource(R.drawable.event_modal_action_btn)
                }
            }
        }

        // isComplete picks between the greyed, struck-through look and the normal look.
        if (event.isComplete) {
            iconImage.setColorFilter(requireContext().getColor(R.color.colorCoolGrey))
            iconBg.setBackgroundResource(R.drawable.circle_light_grey)
            iconBg.alpha = 1.0F
            // OR adds only the strike-through bit and the AND with its inverse below clears only
            // that bit, so other paint flags are kept.
            eventHeading.paintFlags = eventHeading.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            eventHeading.text = event.heading
            eventHeading.setTextColor(eventHeading.context.getColor(R.color.colorCoolGrey))
            eventDate.setTextColor(eventDate.context.getColor(R.color.colorCoolGrey))
            eventDateEdit.setTextColor(eventDateEdit.context.getColor(R.color.colorCoolGrey))
            // The check-in label and tick are looked up on each call instead of being held in
            // fields.
            requireView().findViewById<TextView>(R.id.checkin_btn_text).text = "Completed"
            requireView().findViewById<ImageView>(R.id.checkin_btn_tick).visibility = View.VISIBLE
        } else {
            iconImage.setColorFilter(requireContext().getColor(R.color.colorPrimary))
            iconBg.setBackgroundResource(R.drawable.circle_primary)
            // The primary-colour circle is drawn at 15% opacity behind the icon; the completed
            // grey circle is fully opaque.
            iconBg.alpha = 0.15F
            eventHeading.paintFlags = eventHeading.paintFlags and (Paint.STRIKE_THRU_TEXT_FLAG.inv())
            eventHeading.text = event.heading
            eventHeading.setTextColor(eventHeading.context.getColor(R.color.colorCharcoal))
            eventDate.setTextColor(eventDate.context.getColor(R.color.colorCharcoal))
            eventDateEdit.setTextColor(eventDateEdit.context.getColor(R.color.colorAccent))
            requireView().findViewById<TextView>(R.id.checkin_btn_text).text = "Mark as complete"
            requireView().findViewById<ImageView>(R.id.checkin_btn_tick).visibility = View.GONE
        }
    }

    private fun actionButtonSetup() {
        // Only the first button has a non-progress path; buttons 2 to 4 do nothing for other event
        // types.
        actionBtn1.setOnClickListener {
            if(event.eventType == ScheduleEventType.UpdateProgress) {
                updateProgressAction(0)
            } else {
                onSelectEventAction()
            }
        }
        actionBtn2.setOnClickListener {
            if(event.eventType == ScheduleEventType.UpdateProgress) {
                updateProgressAction(1)
            }
        }
        actionBtn3.setOnClickListener {
            if(event.eventType == ScheduleEventType.UpdateProgress) {
                updateProgressAction(2)
            }
        }
        actionBtn4.setOnClickListener {
            if(event.eventType == ScheduleEventType.UpdateProgress) {
                updateProgressAction(3)
            }
        }
    }

    /**
     * Only buttons for parsed items are made visible, so a click index is below
     * trackingItems.size; the sheet closes after the callback.
     */
    private fun updateProgressAction(index: Int) {
        val type = trackingItems[index]
        onSelectTrackingAction(type)
        dismiss()
    }

    /**
     * Lets the caller refresh the shown date after a move; eventDate is lateinit, so calling this
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    fun updateEventDate(date: Date) {
        eventDate.text = date.longDateTime()
    }

    /**
     * Row holder for the fragment_habit_checkin_dialog_item layout, keeping its text view.
     */
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_habit_checkin_dialog_item, parent, false)) {
        internal val text: TextView

        init {
            text = itemView.findViewById(R.id.text)
        }
    }

    /**
     * RecyclerView adapter over ScheduleEventOption items, creating one ViewHolder per row; the
     * row count is the size of items.
     */
    inner class DialogAdapter(private val items: List<ScheduleEventOption>,
                              val didSelect: (ScheduleEventOption) -> Unit) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(inflater, parent)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        }
    }
}
