/*
 * Loads and holds the dashboard state for the stored trainer and client pair, and exposes it as
 * LiveData for the screen to observe. fetchItems requests the dashboard for the current date and
 * spreads the response through the setters. Those setters keep the event list, the progress text
 * and the View visibility flags in step. Check-in changes the event on screen before the request
 * and restores the earlier value if the request fails. Move and delete reload the whole dashboard
 * when they succeed. Check-in, move and delete work on the event list stored in _events, which the
 * check-in helper changes in place.
 */
package taldarel.application.dashboard

import android.text.Html
import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Date

import okhttp3.ResponseBody

import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.Attachment
import taldarel.model.Dashboard
import taldarel.model.DashboardProgress
import taldarel.model.ScheduleEvent
import taldarel.model.Workout
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.shared.helpers.serverDateTime
import taldarel.store.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Navigation actions come in as mutable properties, so the host can replace them later; no method
 * of this class calls them.
 */
class DashboardViewModel (
    var didSelectMessenger: (hasUnreadMessages: Boolean) -> Unit,
    var didSelectSettings: (isEdit: Boolean) -> Unit,
    var didSelectTrainerProfile: (trainerProfileJson: String) -> Unit,
    var didSelectWorkout: (workout: Workout, event: ScheduleEvent) -> Unit,
    var didSelectAssessment: (assessment: Assessment) -> Unit,
    var didSelectForm: (form: AdminForm) -> Unit,
    var didSelectAttachment: (attachment: Attachment) -> Unit,
    var didSelectClientSelect: () -> Unit,
    var didSelectLogout: () -> Unit
): ViewModel() {
    private val api: PtdAPI = NetworkProvider.ptdApi()

    /**
     * Each of these visibility fields holds View.VISIBLE or View.GONE rather than a Boolean, so a
     * layout can bind the value straight to a view's visibility.
     */
    var loading = MutableLiveData<Int>()
    var displaySchedule = MutableLiveData<Int>()
    var displayEmpty = MutableLiveData<Int>()
    var displayWidgets = MutableLiveData<Int>()
    /**
     * Holds the trainer's about text as plain text after its HTML markup has been removed in
     * fetchItems.
     */
    var trainerBio = MutableLiveData<String>()

    private val _canMoveEvents = MutableLiveData<Boolean>()
    val canMoveEvents: LiveData<Boolean> = _canMoveEvents

    private val _events = MutableLiveData<List<ScheduleEvent>>()
    val events: LiveData<List<ScheduleEvent>> = _events

    private val _progress = MutableLiveData<String>()
    val progress: LiveData<String> = _progress

    private val _widgets = MutableLiveData<List<DashboardProgress>>()
    val widgets: LiveData<List<DashboardProgress>> = _widgets

    /**
     * setValue must run on the main thread; the Retrofit callbacks below call it from the main
     * thread, since Retrofit on Android delivers enqueue callbacks there by default.
     */
    fun setCanMoveEvents(canMove: Boolean) = _canMoveEvents.setValue(canMove)

    /**
     * The schedule and the empty-state views are always set as a pair, so exactly one is shown. An
     * empty list shows only the empty state.
     */
    fun setEvents(events: List<ScheduleEvent>) {
        _events.value = events

        if (events.count() > 0) {
            displaySchedule.value = View.VISIBLE
            displayEmpty.value = View.GONE
        } else {
            displaySchedule.value = View.GONE
            displayEmpty.value = View.VISIBLE
        }
    }

    /**
     * Counts completed events against all events. For three events with two complete, the text is
     * "2 of 3 completed"; an empty list gives "0 of 0 completed".
     */
    fun setProgress(events: List<ScheduleEvent>) {
        _progress.value = String.format("%s of %s completed",
            events.filter { it.isComplete }.count(), events.count())
    }

    /**
     * A widgets list only shows or hides the widget area; an empty list hides it.
     */
    fun setWidgets(widgets:  List<DashboardProgress>) {
        _widgets.value = widgets

        if (widgets.count() > 0) {
            displayWidgets.value = View.VISIBLE
        } else {
            displayWidgets.value = View.GONE
        }
    }

    /**
     * Everything starts hidden, so no spinner, schedule or empty state shows before the first
     * response arrives.
     */
    init {
        loading.value = View.GONE
        displaySchedule.value = View.GONE
        displayEmpty.value = View.GONE
        displayWidgets.value = View.GONE
    }

    fun reload() {
        fetchItems { }
    }

    /**
     * Shows the spinner and, when identifiers are stored, requests the dashboard for the trainer,
     * the client and the current time. The result reaches complete as success with the body, or as
     * a failure.
     */
    fun fetchItems(complete: (result: Result<Dashboard?>) -> Unit) {
        val identifiers = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (identifiers != null) {
            api.getDashboard(
                identifiers.trainer,
                identifiers.client,
                Date().serverDateTime()
            ).enqueue(object : Callback<Dashboard> {
                override fun onResponse(call: Call<Dashboard>, response: Response<Dashboard>) {
                    if (response.isSuccessful) {
                        val json = response.body()
                        // A body can be null even when the response succeeds, so each field falls
                        // back to false, an empty list or an empty string.
                        setCanMoveEvents(json?.user_can_move_events ?: false)
                        setEvents(json?.today ?: listOf())
                        setProgress(json?.today ?: listOf())
                        setWidgets(json?.completion_widgets ?: listOf())
                        // Html.fromHtml parses the markup into styled text, and toString keeps
                        // only the characters, so tags never reach the view.
                        trainerBio.value = Html.fromHtml(json?.about_trainer ?: "").toString()
                        loading.value = View.GONE
                        complete(Result.success(json))
                    } else {
                        loading.value = View.GONE
                        // A 404 whose status message contains either phrase, in any letter case,
                        // becomes the fixed failure message "logout", which a caller can match to
                        // sign the user out. Any other error passes its status message through.
                        if (response.code() == 404
                            && (response.message()
                                .contains("User is not trainer or client of trainer", true) || response.message()
                                .contains("Client not found for trainer", true))) {
                            complete(Result.failure(Exception("logout")))
                        } else {
                            complete(Result.failure(Exception(response.message())))
                        }
                    }
                }

                override fun onFailure(call: Call<Dashboard>, t: Throwable) {
                    loading.value = View.GONE
                    // The same phrase in a transport or parsing error also maps to "logout"; a
                    // null message is treated as empty, so it never matches.
                    if ((t.message ?: "").contains("Client not found for trainer", true)) {
                        complete(Result.failure(Exception("logout")))
                    } else {
                        complete(Result.failure(t))
                    }
                }
            })
        }
    }

    fun fetchUnreadMsgCount(complete: (result: Result<Int>) -> Unit) {
        api.getUnreadMessageCount().enqueue(object : Callback<Int> {
            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                if (response.isSuccessful) {
                    // A successful response without a body counts as zero unread messages.
                    complete(Result.success(response.body() ?: 0))
                } else {
                    complete(Result.failure(Exception(response.message())))
                }
            }

            override fun onFailure(call: Call<Int>, t: Throwable) {
                complete(Result.failure(t))
            }
        })
    }

    /**
     * Saves the original checked_in_as before toggling, so a failed request can restore exactly
     * that value. Pass toggle as false to send the event's current state unchanged.
     */
    fun checkin(event: ScheduleEvent, toggle: Boolean = true) {
        val identifiers = UserPreferences().identifiers
        val checkedInAs = event.checked_in_as

        if (toggle) {
            event.toggleCheckin()
        }

        // The event is marked as saving before the request, so the list can show that a save is in
        // progress while it waits.
        checkinSavingState(event, true)

        if (identifiers != null) {
            api.scheduleEventCheckin(
                identifiers.trainer,
                identifiers.client,
                event.id,
                event.checked_in_as
            )
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            checkinSavingState(event, false)
                        } else {
                            Log.i("schedule check in", response.message())
                            // A rejected check-in restores the saved value, then clears the saving
                            // flag so the list redraws with the old state.
                            event.checked_in_as = checkedInAs
                            checkinSavingState(event, false)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // A failed check-in puts the event back as it was.
                        event.checked_in_as = checkedInAs
                        checkinSavingState(event, false)
                    }
                })
        }
    }

    /**
     * Finds the event in the current list by id and sets its saving flag on that stored item, not
     * on the passed object. It then sets the same list again, so observers get a change and the
     * progress text is counted again.
     */
    private fun checkinSavingState(event: ScheduleEvent, isSaving: Boolean) {
        val items = events.value ?: listOf()
        items.forEach {
            if (it.id == event.id) it.saving = isSaving
        }

        setEvents(items)
        setProgress(items);
    }

    /**
     * Sends the new date in the server's date-time format. On success the dashboard is fetched
     * again, so the event's new place comes from the server, not from a local edit.
     */
    fun move(
        event: ScheduleEvent,
        date: Date,
        complete: (result: Result<Boolean>) -> Unit
    ) {
        val identifiers = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (identifiers != null) {
            api.scheduleMoveClientEvent(
                identifiers.trainer,
                identifiers.client,
                event.id,
                date.serverDateTime()
            )
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            loading.value = View.GONE
                            reload()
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
     * Works like move: on success the dashboard is reloaded, so the deleted event drops out of the
     * list and out of the progress count.
     */
    fun delete(event: ScheduleEvent, complete: (result: Result<Boolean>) -> Unit) {
        val identifiers = UserPreferences().identifiers

        loading.value = View.VISIBLE

        if (identifiers != null) {
            api.scheduleDeleteClientEvent(
                identifiers.trainer,
                identifiers.client,
                event.id
            )
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            loading.value = View.GONE
                            reload()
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
