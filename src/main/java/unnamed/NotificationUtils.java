/*
 * Keeps, as static state shared by all callers, the channel id that notifications post on and a
 * counter of notification ids. createChannels registers whichever id channel holds when it runs,
 * so init has to come first, or the new id gets no channel on Oreo and later. showNotification
 * turns a Firebase push message into a notification that opens the given activity, with the
 * message's data as extras.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's notification channels, and push messages shown as notifications.
 */
public final class NotificationUtils {

    public static final String defaultChannel = "channel_default";
    // The ongoing notification of ForegroundNotificationService.
    public static final String statusChannel = "channel_status_change";

    /**
     * Starts as the default channel until init replaces it.
     */
    public static String channel = defaultChannel;
    // Id 1 belongs to the foreground service's notification, so messages count from 2.
    public static int nextId = 2;

    /**
     * Only the id is kept; the context is not used.
     */
    public static void init(Context context, String channelId) {
        channel = channelId;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists keeps its importance and updates only its
        // name, so this can run on every start.
        manager.createNotificationChannel(new NotificationChannel(channel,
                context.getString(R.string.Notifications_Channel_Default), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(statusChannel,
                context.getString(R.string.Notifications_Channel_Status), NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * Takes title and text from the notification part, else from the data keys "title" and
     * "body"; a message with neither shows nothing. The data goes to the activity as extras.
     */
    public static void showNotification(Context context, RemoteMessage message, Class<? extends Activity> activityClass) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification part = message.getNotification();
        // When a notification part exists, its title and body are used even if null: a part with a
        // title but no body gives null text, and data's "body" is not read.
        String title = part != null ? part.getTitle() : data.get("title");
        String text = part != null ? part.getBody() : data.get("body");
        if (title == null && text == null) return;

        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP reuses a running
        // instance by clearing the activities above it.
        Intent intent = new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The same fresh id serves as notification id and request code, so earlier notifications
        // stay and FLAG_UPDATE_CURRENT does not overwrite their pending intents' extras.
        int id = nextId++;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // BigTextStyle lets long text expand, and auto-cancel removes the notification when
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_notification_normal)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
