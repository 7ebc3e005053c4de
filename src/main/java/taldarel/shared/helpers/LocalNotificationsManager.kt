/*
 * Keeps exact AlarmManager alarms in step with the user's schedule. Local broadcasts for three
 * schedule actions trigger fetchSchedule, which loads the schedule from the API and passes its
 * events to addNotifications. That method cancels the alarms for the previous events and the new
 * events, then sets one alarm per future event ahead of its start. Each alarm is delivered to
 * AlarmBroadcastReceiver. The scheduled field remembers the last event list, so those alarms can
 * be cancelled on the next update even if the events have disappeared from the server.
 */
package taldarel.shared.helpers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Calendar
import java.util.Date
import taldarel.model.AlertTime
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEvents
import taldarel.networking.NetworkProvider
import taldarel.networking.PtdAPI
import taldarel.store.UserPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocalNotificationsManager(var context: Context) {

    private val api: PtdAPI = NetworkProvider.ptdApi()
    /**
     * Events from the most recent addNotifications call. The next call cancels their alarms before
     * setting new ones.
     */
    private var scheduled: List<ScheduleEvent> = listOf()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Notification.scheduleEventsUpdated, Notification.scheduleNotificationsBuffer, Notification.scheduleNotificationsUpdated -> fetchSchedule()
            }
        }
    }

    /**
     * One receiver is registered three times, once per action, so any of the three broadcasts
     * leads to fetchSchedule.
     */
    init {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(Notification.scheduleEventsUpdated))
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(Notification.scheduleNotificationsBuffer))
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(Notification.scheduleNotificationsUpdated))
    }

    fun fetchSchedule() {
        // Without stored identifiers, nothing is fetched and existing alarms stay as they are.
        val identifiers = UserPreferences().identifiers ?: return
        val trainerId = identifiers.trainer
        val clientId = identifiers.client

        // Network failures and unsuccessful responses are ignored. A successful response with no
        // body or no events passes an empty list, which cancels all alarms.
        api.getScheduleLite(trainerId, clientId).enqueue(object : Callback<ScheduleEvents> {
            override fun onResponse(call: Call<ScheduleEvents>, response: Response<ScheduleEvents>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    addNotifications(result?.events ?: listOf())
                }
            }
            override fun onFailure(call: Call<ScheduleEvents>, t: Throwable) {
            }
        })
    }

    fun addNotifications(events: List<ScheduleEvent>) {
        // Cancelling both lists covers events that were removed and events whose time changed. An
        // alarm is matched by component, action, category and request code (the event id), not by
        // its extras.
        clearAll(scheduled + events)
        scheduled = events
        val pref = UserPreferences()

        // When reminders are off, old alarms are still cancelled and scheduled is updated, but no
        // new alarms are set.
        if (!pref.scheduleEvents)
            return

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        for (event in events) {
            // Events whose date does not parse, or whose start is not in the future, get no alarm.
            val time = event.date.strServerDateTime() ?: continue
            if (time <= Date())
                continue

            val calendar = Calendar.getInstance()
            calendar.time = time
            // The trigger is the event start minus the chosen alert minutes. For example, an event
            // at 10:00 with a 15-minute alert triggers at 9:45.
            calendar.add(Calendar.MINUTE, -AlertTime.alertTimeForId(pref.scheduleEventTime).mins)

            val intent = Intent(context, AlarmBroadcastReceiver::class.java)
            intent.putExtra("notificationId", event.id)
            intent.putExtra("title", "Reminder")
            intent.putExtra("text", event.title)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.action = "ptd.notification"

            // The event id as request code keeps one PendingIntent per event. FLAG_UPDATE_CURRENT
            // refreshes its extras, for example a renamed title.
            val pIntent = PendingIntent.getBroadcast(context, event.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pIntent)
        }
    }

    /**
     * The intent here must match the one in addNotifications in component, action, category and
     * request code. Otherwise cancel finds no alarm.
     */
    private fun clearAll(events: List<ScheduleEvent>) {
        for (event in events) {
            val intent = Intent(context, AlarmBroadcastReceiver::class.java)
            intent.putExtra("notificationId", event.id)
            intent.putExtra("title", "Reminder")
            intent.putExtra("text", event.title)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.action = "ptd.notification"

            val pIntent = PendingIntent.getBroadcast(context, event.id, intent, PendingIntent.FLAG_ONE_SHOT)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pIntent)
        }
    }
}
