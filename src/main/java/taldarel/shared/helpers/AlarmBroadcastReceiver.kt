/*
 * Fires when an alarm set by LocalNotificationsManager goes off and posts a reminder built from
 * the intent's "notificationId", "title" and "text" extras. On Android O and later it sets and
 * creates the "com.ptd.channel" channel. It posts only while the schedule-events preference is on,
 * and tapping the reminder opens InitialActivity.
 */
package taldarel.shared.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.taldarel.ptd.R
import taldarel.InitialActivity
import taldarel.store.UserPreferences

class AlarmBroadcastReceiver : BroadcastReceiver() {

    private val channel = "com.ptd.channel"

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("Notification", "onReceive")
        // A missing id falls back to 0, so such alarms share one notification slot.
        val notificationId = intent!!.getIntExtra("notificationId", 0)

        // Using the notification id as the request code gives each event its own PendingIntent
        // instead of overwriting another event's tap action.
        val activity = PendingIntent.getActivity(context, notificationId, Intent(context, InitialActivity::class.java), PendingIntent.FLAG_ONE_SHOT)
        Log.i("Notification id", notificationId.toString())

        val builder = Notification.Builder(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(channel)
        val notification = builder
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setSmallIcon(R.drawable.small_icon)
                .setContentIntent(activity)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build()

        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every alarm, and creating a channel whose id already exists leaves the
            // existing channel in place.
            notificationManager.createNotificationChannel(NotificationChannel(channel, "PTD", NotificationManager.IMPORTANCE_HIGH))
            Log.i("Notification", "createNotificationChannel")
        }

        val pref = UserPreferences()
        // The preference is read when the alarm fires. Turning reminders off therefore silences
        // alarms that were scheduled earlier.
        if (pref.scheduleEvents)
            notificationManager.notify(notificationId, notification)
    }
}
