/*
 * Turns an incoming push broadcast into a system notification that shows the broadcast's title and
 * text and opens MainActivity when tapped. Every push uses the same notification id, so a new push
 * replaces one that is still shown.
 */
package taldarel.networking

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.taldarel.ptd.R
import me.pushy.sdk.Pushy
import taldarel.application.main.MainActivity

class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationTitle = intent.getStringExtra("title") ?: ""
        // A missing "text" extra becomes an empty string, the same as a missing title.
        val notificationText = if (intent.getStringExtra("text") != null) intent.getStringExtra("text") ?: "" else ""
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_schedule_workout)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setLights(Color.RED, 1000, 1000)
                .setVibrate(longArrayOf(0, 400, 250, 400))
                .setSound(defaultSoundUri)
                .setContentIntent(PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                ))

        // The builder is built only after Pushy has set its channel, so the channel is part of the
        // built notification.
        Pushy.setNotificationChannel(notificationBuilder, context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 1 means only the latest push is ever visible.
        notificationManager.notify(1, notificationBuilder.build())
    }
}
