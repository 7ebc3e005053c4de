/*
 * Holds one schedule entry from the server and turns its raw string fields into typed values and
 * display text. The type string selects a ScheduleEventType. The sub_type string is read either as
 * a logbook type or as an attachment type, and checked_in_as becomes a CheckInState. Icon,
 * heading, subheading and button labels are all derived from these on each access, and nothing is
 * cached. The only mutable fields are checked_in_as and saving, and toggleCheckin rewrites
 * checked_in_as, which at once changes every value that depends on check-in state.
 */
package taldarel.model

import com.taldarel.ptd.R

import java.io.Serializable

import taldarel.shared.helpers.longTime
import taldarel.shared.helpers.strServerDateTime

/**
 * As a data class, equals and hashCode include the var fields checked_in_as and saving, so
 * toggling a check-in changes the equality and hash of an instance that is already stored in a
 * hash-based collection.
 */
data class ScheduleEvent (
	val id: Int,
	val date: String,
	var checked_in_as: String,
	val note: String,
	val title: String,
	val type: String,
    val sub_type: String,
    val linked_item: ScheduleEventLinkedItem?,
    var saving: Boolean = false
) : Serializable{

    /**
     * Unrecognised type strings fall back to Event, so the getters below never see an unknown
     * type.
     */
    val eventType: ScheduleEventType
        get(){
            return when(type){
                ScheduleEventType.Program.type -> ScheduleEventType.Program
                ScheduleEventType.Assessment.type -> ScheduleEventType.Assessment
                ScheduleEventType.FillForm.type -> ScheduleEventType.FillForm
                ScheduleEventType.ViewCoaching.type -> ScheduleEventType.ViewCoaching
                ScheduleEventType.UpdateProgress.type -> ScheduleEventType.UpdateProgress
                ScheduleEventType.Habit.type -> ScheduleEventType.Habit
                ScheduleEventType.Client.type -> ScheduleEventType.Client
                ScheduleEventType.Event.type -> ScheduleEventType.Event
                ScheduleEventType.Other.type -> ScheduleEventType.Other
                else -> ScheduleEventType.Event
            }
        }

    val logbookType: ScheduleEventLogbookType?
        get(){
            // sub_type may hold several comma-separated logbook types
            val subtypes = sub_type.split(",")
            // Any comma means Multiple, without checking the parts, so a value like "a,b" gives
            // Multiple. A single value maps to its logbook type, and an empty or unknown value
            // gives null.
            return when {
                subtypes.size > 1 -> ScheduleEventLogbookType.Multiple
                subtypes.size == 1 -> {
                    when (subtypes.first()) {
                        ScheduleEventLogbookType.Adherence.type -> ScheduleEventLogbookType.Adherence
                        ScheduleEventLogbookType.FoodDiary.type -> ScheduleEventLogbookType.FoodDiary
                        ScheduleEventLogbookType.ProgressPhoto.type -> ScheduleEventLogbookType.ProgressPhoto
                        ScheduleEventLogbookType.ResultsTracking.type -> ScheduleEventLogbookType.ResultsTracking
                        else -> null
                    }
                }
                else -> null
            }
        }

    /**
     * Compares the whole sub_type string, so a comma-separated sub_type never matches and yields
     * null.
     */
    val coachingType: AttachmentType?
        get(){
            return when(sub_type){
                AttachmentType.Pdf.type -> AttachmentType.Pdf
                AttachmentType.Doc.type -> AttachmentType.Doc
                AttachmentType.Video.type -> AttachmentType.Video
                AttachmentType.Spreadsheet.type -> AttachmentType.Spreadsheet
                else -> null
            }
        }

    /**
     * Only ViewCoaching and UpdateProgress look at sub_type. An unmatched attachment type falls
     * back to the generic coaching icon, and a Multiple or null logbook type falls back to the
     * generic logbook icon.
     */
    val icon: Int
        get(){
            return when (eventType) {
                ScheduleEventType.Program -> R.drawable.icon_workout
                ScheduleEventType.Assessment -> R.drawable.icon_assessment
                ScheduleEventType.FillForm -> R.drawable.icon_form
                ScheduleEventType.Habit -> R.drawable.icon_habits
                ScheduleEventType.Event -> R.drawable.icon_event
                ScheduleEventType.Other -> R.drawable.icon_event
                ScheduleEventType.Client -> R.drawable.icon_event
                ScheduleEventType.ViewCoaching -> when (coachingType) {
                    AttachmentType.Pdf -> R.drawable.icon_pdf
                    AttachmentType.Doc -> R.drawable.icon_text
                    AttachmentType.Video -> R.drawable.icon_event_video
                    AttachmentType.Spreadsheet -> R.drawable.icon_spreadsheet
                    else -> R.drawable.icon_coaching
                }
                ScheduleEventType.UpdateProgress -> when (logbookType) {
                    ScheduleEventLogbookType.Adherence -> R.drawable.icon_meal_adherence
                    ScheduleEventLogbookType.FoodDiary -> R.drawable.icon_food_diary
                    ScheduleEventLogbookType.ProgressPhoto -> R.drawable.icon_progress_photos
                    ScheduleEventLogbookType.ResultsTracking -> R.drawable.icon_tracking
                    else -> R.drawable.icon_logbook
                }
            }
        }

    val heading: String
        get(){
            return when(eventType){
                // Program entries show title_2 of the linked item when one is present, and
                // otherwise the event's own title.
                ScheduleEventType.Program -> if (linked_item == null) title else linked_item.title_2
                else -> title
            }
        }

    val subheading: String
        get(){
            // The server date string is parsed and reformatted as a time, which leads every
            // subheading below.
            val dateString = date.strServerDateTime()?.longTime()
            return when (eventType) {
                ScheduleEventType.Program -> String.format("%s - %s", dateString, "Workout")
                ScheduleEventType.Assessment, ScheduleEventType.Habit, ScheduleEventType.Event, ScheduleEventType.Client, ScheduleEventType.Other -> String.format("%s - %s", dateString, eventType.type)
                ScheduleEventType.FillForm -> String.format("%s - Form", dateString)
                // sub_type is shown with its first letter uppercased, in parentheses after the
                // Guides label.
                ScheduleEventType.ViewCoaching -> String.format("%s - Guides (%s)", dateString, sub_type.capitalize())
                // A single known logbook type shows its own type string. Multiple or an unmatched
                // value shows the generic Logbook label, so the !! in the else branch only runs on
                // a non-null value.
                ScheduleEventType.UpdateProgress -> when (logbookType) {
                    null -> String.format("%s - Logbook", dateString)
                    ScheduleEventLogbookType.Multiple -> String.format("%s - Logbook", dateString)
                    else -> String.format("%s - %s", dateString, logbookType!!.type)
                }
            }
        }

    val actionButtonLabel: String
        get(){
            return when (eventType) {
                ScheduleEventType.Program -> "View workout"
                // Assessments and forms switch between review wording and complete wording
                // depending on whether the event is checked in as Yes.
                ScheduleEventType.Assessment -> if (checkedIn == CheckInState.Yes) "Review assessment" else "Complete assessment"
                ScheduleEventType.Habit, ScheduleEventType.Event, ScheduleEventType.Other, ScheduleEventType.Client -> ""
                ScheduleEventType.FillForm -> if (checkedIn == CheckInState.Yes) "View completed form" else "Complete form"
                ScheduleEventType.ViewCoaching -> when(coachingType){
                    AttachmentType.Pdf -> "View document"
                    AttachmentType.Doc -> "View document"
                    AttachmentType.Video -> "Watch video"
                    AttachmentType.Spreadsheet -> "View spreadsheet"
                    else -> ""
                }
                ScheduleEventType.UpdateProgress -> ""
            }
        }

    /**
     * Any checked_in_as string other than the three known values counts as Missed.
     */
    val checkedIn: CheckInState
        get(){
            return when(checked_in_as){
                CheckInState.Yes.type -> CheckInState.Yes
                CheckInState.No.type -> CheckInState.No
                CheckInState.Missed.type -> CheckInState.Missed
                else -> CheckInState.Missed
            }

        }

    /**
     * Yes goes to Missed, and every other state, No included, goes to Yes, so toggling never
     * produces No.
     */
    fun toggleCheckin(){
        if (checkedIn == CheckInState.Yes){
            checked_in_as = CheckInState.Missed.type
        }else{
            checked_in_as = CheckInState.Yes.type
        }
    }

    /**
     * Gives the button label for one logbook type rather than for the whole event. Multiple gives
     * an empty label, and photos and results switch wording on a Yes check-in.
     */
    fun actionButtonLabel(logbookItem: ScheduleEventLogbookType): String{
        return when (logbookItem){
            ScheduleEventLogbookType.Adherence -> "View adherence chart"
            ScheduleEventLogbookType.FoodDiary -> "View food diary"
            ScheduleEventLogbookType.ProgressPhoto -> if (checkedIn == CheckInState.Yes) "Review progress photos" else "Add progress photos"
            ScheduleEventLogbookType.ResultsTracking -> if (checkedIn == CheckInState.Yes) "Review results data" else "Add results data"
            else -> ""
        }
    }

    val checkedInIcon: Int
        get() = when (checkedIn){
            CheckInState.Yes -> R.drawable.checkin_on
            CheckInState.No -> R.drawable.checkin_no
            CheckInState.Missed -> R.drawable.checkin_off
        }

    /**
     * No counts as complete alongside Yes. Only Missed, which includes unrecognised check-in
     * strings, is incomplete.
     */
    val isComplete: Boolean
        get() = when (checkedIn){
            CheckInState.Yes -> true
            CheckInState.No -> true
            CheckInState.Missed -> false
        }

}
