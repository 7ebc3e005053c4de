// Stand-in for the Pushy push client: a device token made and kept on the device (the hosted push service can't be reached from here).
package me.pushy.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.UUID;

public class Pushy {
    private static final String CHANNEL = "pushy";

    public static String register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushy", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** Pushes come only from the hosted service, so there is no connection to start here. */
    public static void listen(Context context) {
    }

    public static void setNotificationChannel(NotificationCompat.Builder builder, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        context.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel(CHANNEL, "Push Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        builder.setChannelId(CHANNEL);
    }
}
