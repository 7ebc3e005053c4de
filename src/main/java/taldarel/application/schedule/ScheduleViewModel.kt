/*
 * Backs a schedule screen: choosing a date publishes day and week labels, then either serves that
 * day from the events already loaded for the week or fetches the week from the API, sorts the
 * events and groups them by server date into LiveData for the week and day lists. Check-in, move
 * and delete send one request each; check-in flips the event locally first and flips it back if
 * the request fails, while move and delete refetch the week on success and report through a
 * callback. `scheduleDateRange`, `groupedEvents` and `selectedDate` are the state shared between
 * loading and reuse. `displayLoadingError` must be assigned before any fetch runs.
 */
package taldarel.application.schedule

import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Date

import okhttp3.ResponseBody

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEvents
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.shared.helpers.serverDate
import taldarel.shared.helpers.serverDateTime
import taldarel.shared.helpers.strServerDateTime
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleViewModel(
    var didSelectWorkout: (Workout, ScheduleEvent) -> Unit,
    var didSelectAssessment: (Assessment) -> Unit,
    var didSelectForm: (AdminForm) -> Unit,
    var didSelectAttachment: (Attachment) -> Unit,
    var didSelectAddEvent: () -> Unit
) : ViewModel() {
    /**
     * Called when a fetch cannot start or fails; reading it before it is assigned throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var displayLoadingError: () -> Unit

    /**
     * Null until the first fetch; afterwards it runs from Monday midnight to the next Monday
     * midnight, both ends included, and decides whether a newly selected day can be served from
     * `groupedEvents`.
     */
    private var scheduleDateRange: ClosedRange<Date>? = null
    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Holds `View` visibility constants rather than counts, so a layout can bind to it directly.
     */
    var loading: MutableLiveData<Int> = MutableLiveData<Int>()
    var displayDaySchedule: MutableLiveData<Int> = MutableLiveData<Int>()
    var displayDayEmpty: MutableLiveData<Int> = MutableLiveData<Int>()
    private var sortedEvents: List<ScheduleEvent> = listOf()
    /**
     * Keys are server-formatted day strings; an event whose date string does not parse is grouped
     * under a null key.
     */
    private var groupedEvents: Map<String?, List<ScheduleEvent>> = mapOf()

    private val _currentDate = MutableLiveData<String>()
    val currentDate: LiveData<String> = _currentDate

    private val _currentWeek = MutableLiveData<String>()
    val currentWeek: LiveData<String> = _currentWeek

    private val _selectedDate = MutableLiveData<Date>()
    val selectedDate: LiveData<Date> = _selectedDate

    private val _canMoveEvents = MutableLiveData<Boolean>()
    val canMoveEvents: LiveData<Boolean> = _canMoveEvents

    private val _itemsDay = MutableLiveData<List<ScheduleEvent>>()
    val dayItems: LiveData<List<ScheduleEvent>> = _itemsDay

    private val _itemsWeek = MutableLiveData<Map<String?, List<ScheduleEvent>>>()
    val weekItems: LiveData<Map<String?, List<ScheduleEvent>>> = _itemsWeek

    init {
        loading.value = View.GONE
        displayDaySchedule.value = View.GONE
        displayDayEmpty.value = View.GONE
    }

    /**
     * `_selectedDate` is set before `update` runs because both `update` and `fetchEvents` read the
     * selected date back from it.
     */
    fun setCurrentDate(date: Date) {
        _selectedDate.value = date
        _currentDate.value = date.serverDate()

        val day =
            Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()
        // `with(DayOfWeek.MONDAY)` stays inside the Monday-to-Sunday week, so a Sunday moves back
        // six days and a Wednesday moves back two. `java.sql.Date.valueOf` turns the ISO text into
        // local midnight.
        val weekStart =
            java.sql.Date.valueOf(
                day.with(DayOfWeek.MONDAY)
                    .toString()
            )
        // The label ends on Sunday, while `createDateRange` extends the fetched range to the
        // following Monday.
        val weekEnd: Date =
            java.sql.Date.valueOf(
                day.with(DayOfWeek.MONDAY).plusDays(6).toString()
            )

        _currentWeek.value =
            "%s - %s".format(weekStart.serverDate(), weekEnd.serverDate())
        update(date)
    }

    fun setCanMoveEvents(canMove: Boolean) {
        _canMoveEvents.value = canMove
    }

    /**
     * Exactly one of the two visibility values is `VISIBLE`: the list when there is at least one
     * item, the empty state otherwise.
     */
    fun setItemsDay(items: List<ScheduleEvent>) {
        _itemsDay.value = items
        if (items.count() > 0) {
            displayDaySchedule.value = View.VISIBLE
            displayDayEmpty.value = View.GONE
        } else {
            displayDaySchedule.value = View.GONE
            displayDayEmpty.value = View.VISIBLE
        }
    }

    fun setItemsWeek(items: Map<String?, List<ScheduleEvent>>) {
        _itemsWeek.value = items
    }

    fun reload() {
        fetchEvents()
    }

    /**
     * If the new day falls inside the loaded week, the cached group is used and no request is
     * sent; otherwise the whole week is fetched again.
     */
    private fun update(day: Date) {
        if (scheduleDateRange != null) {
            if (!scheduleDateRange!!.contains(day)) {
                fetchEvents()
            } else {
                setItemsDay(groupedEvents[selectedDate.value?.serverDate()] ?: listOf())
            }
        } else {
            fetchEvents()
        }
    }

    /**
     * For a Thursday, `monday` is three days earlier and `nextMonday` is four days later; both
     * become midnight `Date`s and form an inclusive range.
     */
    private fun createDateRange(date: Date) {
        val day = Instant.ofEpochMilli(date.time).atZone(ZoneId.systemDefault()).toLocalDate()

        val monday = day.with(DayOfWeek.MONDAY)
        val nextMonday = day.with(DayOfWeek.MONDAY).plusDays(7)

        val start = java.sql.Date.valueOf(monday.toString())
        val end = java.sql.Date.valueOf(nextMonday.toString())

        scheduleDateRange = start..end
    }

    private fun fetchEvents() {
        // The range is rebuilt from the selected date on every fetch, so `reload` fetches the week
        // of the currently selected day.
        selectedDate.value?.let { createDateRange(it) }

        // This happens only when no date has ever been selected.
        if (scheduleDateRange == null) {
            displayLoadingError()
            return
        }

        val savedUser = UserPreferences().identifiers

        loading.value = View.VISIBLE

        // Without saved identifiers, no request is sent.
        if (savedUser != null) {
            val call = api.getScheduleRange(
                savedUser.trainer,
                savedUser.client,
                scheduleDateRange!!.start.serverDateTime(),
                scheduleDateRange!!.endInclusive.serverDateTime()
            )

            call.enqueue(object : Callback<ScheduleEvents> {
                override fun onResponse(
                    call: Call<ScheduleEvents>,
                    response: Response<ScheduleEvents>
                ) {
                    if (response.isSuccessful) {
                        val scheduleEvents = response.body()
                        // A successful response with no body is treated as no move permission and
                        // no events.
                        setCanMoveEvents(scheduleEvents?.user_can_move_events ?: false)
                        organiseEvents(scheduleEvents?.events ?: listOf())
                        loading.value = View.GONE
                    } else {
                        loading.value = View.GONE
                        displayLoadingError()
                    }
                }

                override fun onFailure(call: Call<ScheduleEvents>, t: Throwable) {
                    loading.value = View.GONE
                    displayLoadingError()
                }
            })
        }
    }

    /**
     * Optimistic update: with `toggle` true the event is flipped before the request and flipped
     * back on an HTTP error or a network failure. With `toggle` false the caller has already set
     * `checked_in_as`, so nothing is flipped or rolled back.
     */
    fun checkin(event: ScheduleEvent, toggle: Boolean = true) {
        val savedUser = UserPreferences().identifiers

        if (toggle) event.toggleCheckin()

        // Marks the event as saving in both published lists straight away, so the row can show
        // progress while the request runs.
        checkinSavingState(event, true)

        if (savedUser != null) {
            val call = api.scheduleEventCheckin(
                savedUser.trainer,
                savedUser.client,
                event.id, event.checked_in_as
            )

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        checkinSavingState(event, false)
                    } else {
                        Log.i("schedule check in", response.message())
                        if (toggle) event.toggleCheckin()
                        checkinSavingState(event, false)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (toggle) event.toggleCheckin()
                    checkinSavingState(event, false)
                }
            })
        }
    }

    /**
     * Matches events by id in both the day list and the week map, then changes them in place.
     * Reassigning the same lists makes LiveData notify observers again; reassigning the day list
     * also recomputes the day's visibility values.
     */
    private fun checkinSavingState(event: ScheduleEvent, saving: Boolean) {
        val dayEvents = _itemsDay.value ?: listOf()
        val weekEvents = _itemsWeek.value ?: mapOf()

        dayEvents.forEach {
            if (it.id == event.id) {
                it.saving = saving
            }
        }
        weekEvents.forEach {
            it.value.forEach {
                if (it.id == event.id) {
                    it.saving = saving
                }
            }
        }
        setItemsDay(dayEvents)
        setItemsWeek(weekEvents)
    }

    /**
     * Events are sorted by their parsed date, so `groupBy`, which keeps encounter order, yields
     * each day's events in time order. `sortedBy` places events with unparseable dates first.
     */
    private fun organiseEvents(events: List<ScheduleEvent>) {
        sortedEvents = events.sortedBy { it.date.strServerDateTime() }

        groupedEvents = sortedEvents.groupBy {
            it.date.strServerDateTime()?.serverDate()
        }
        setItemsWeek(groupedEvents)
        // The selected day is taken from the grouped map; a day with no events gets an empty list,
        // which shows the empty state.
        setItemsDay(groupedEvents[selectedDate.value?.serverDate()] ?: listOf())
    }

    /**
     * Does nothing until a week has been loaded. After a successful move, `complete` runs right
     * after the refetch is enqueued, before the refreshed events arrive.
     */
    fun move(event: ScheduleEvent, date: Date, complete: (Result<Boolean>) -> Unit) {
        if (scheduleDateRange == null) {
            return
        }

        val savedUser = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (savedUser != null) {
            val call = api.scheduleMoveClientEvent(
                savedUser.trainer,
                savedUser.client,
                event.id,
                date.serverDateTime()
            )

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        loading.value = View.GONE
                        // Refetches the week so the moved event appears under its new day.
                        reload()
                        complete(Result.success(true))
                    } else {
                        loading.value = View.GONE
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loading.value = View.GONE
                    complete(Result.failure(t))
                }
            })
        }
    }

    /**
     * Follows the same pattern as `move`: it needs a loaded range, shows loading, refetches on
     * success and passes the server message or the throwable to `complete` on failure.
     */
    fun delete(event: ScheduleEvent, complete: (Result<Boolean>) -> Unit) {
        if (scheduleDateRange == null) {
            return
        }

        val savedUser = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (savedUser != null) {
            val call = api.scheduleDeleteClientEvent(
                savedUser.trainer,
                savedUser.client,
                event.id
            )

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        loading.value = View.GONE
                        reload()
                        complete(Result.success(true))
                    } else {
                        loading.value = View.GONE
                        complete(Result.failure(Exception(response.message())))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loading.value = View.GONE
                    complete(Result.failure(t))
                }
            })
        }
    }
}
