/*
 * Keeps the app in the foreground with an ongoing status notification, then tells the actor system
 * that it has started. On Android O and later, onCreate puts up a blank notification.
 * onStartCommand replaces it under the same id 1 with one built from the intent's extras, then
 * posts a foregroundStarted message. stopForegroundNotification tears the service down through the
 * static instance reference.
 */
package com.lanviren.taxi.android.platform.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanviren.taxi.android.application.App;
import com.lanviren.taxi.android.presentation.LauncherActivity;

import unnamed.R;
import unnamed.Logger;
import unnamed.Logs;
import unnamed.Nulls;
import unnamed.ServiceEvents;

public class ForegroundNotificationService extends Service {
    public static final Logger log = Logs.getLogger(ForegroundNotificationService.class);

    /**
     * Set in onCreate and cleared by stopForegroundNotification, so static callers can reach the
     * running service.
     */
    @SuppressLint("StaticFieldLeak")
    public static Service instance;

    /**
     * Built on first use and shared by both notification builders.
     */
    public Intent launchIntent;

    public static void stopForegroundNotification() {
        log.debug("ForegroundNotificationService stop");
        if (instance != null) {
            instance.stopForeground(true);
            instance.stopSelf();
        }
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        log.debug("ForegroundNotificationService onCreate");
        instance = this;

        // From Android O on, a service started as foreground must call startForeground soon after
        // it starts. A placeholder notification goes up here before onStartCommand supplies the
        // real content.
        startForegroundIfSupported();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.debug("ForegroundNotificationService onStartCommand");

        startForeground(1, buildNotification(intent).build());
        scheduleStartup();

        log.debug("ForegroundNotificationService started");
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent,
        // so buildNotification gets its extras again.
        return START_REDELIVER_INTENT;
    }

    public final NotificationCompat.Builder buildNotification(Intent intent) {
        String title = intent.getStringExtra("notificationTitle");
        String text = intent.getStringExtra("notificationText");
        // Missing extras give a null title and text and an icon id of -1.
        int iconId = intent.getIntExtra("notificationIconId", -1);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_status_change");

        launchIntent = Nulls.orElseGet(launchIntent, this::createLauncherIntent);
        builder
            .setSmallIcon(iconId)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(PendingIntent.getActivity(this, -1, launchIntent, 0))
            .setWhen(System.currentTimeMillis())
            .setSound(null)
            .setDefaults(0)
            .setOngoing(true);

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        return builder;
    }

    public final NotificationCompat.Builder buildDefaultNotification() {
        int iconId = R.drawable.ic_notification_normal;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_status_change");

        launchIntent = Nulls.orElseGet(launchIntent, this::createLauncherIntent);
        builder
            .setSmallIcon(iconId)
            .setContentTitle("")
            .setContentText("")
            .setContentIntent(PendingIntent.getActivity(this, -1, launchIntent, 0))
            .setWhen(System.currentTimeMillis())
            .setSound(null)
            .setDefaults(0)
            .setOngoing(true);

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        return builder;
    }

    /**
     * Posted to a Handler on the calling thread's looper, so the actor message is sent after
     * onStartCommand returns, not during it.
     */
    public final void scheduleStartup() {
        new Handler().post(() ->
            App.fromContext(this)
                .getActorSystem()
                .actorFor(this)
                .tell(ServiceEvents.getInstance().foregroundStarted()));
    }

    public final void startForegroundIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, buildDefaultNotification().build());
        }
    }

    public final Intent createLauncherIntent() {
        return new Intent(this, LauncherActivity.class)
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
