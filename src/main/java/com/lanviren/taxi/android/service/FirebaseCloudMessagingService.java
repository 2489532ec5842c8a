/*
 * Receives push messages from Firebase Cloud Messaging. It logs each message at debug level, then
 * hands it to NotificationUtils.showNotification together with the application context and the
 * LauncherActivity class.
 */
package com.lanviren.taxi.android.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanviren.taxi.android.presentation.LauncherActivity;

import unnamed.Logger;
import unnamed.Logs;
import unnamed.NotificationUtils;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {
    public final static Logger logger = Logs.getLogger(FirebaseCloudMessagingService.class);

    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        logger.debug("RemoteMessage: " + remoteMessage);
        // The application context is passed here rather than the service, so the helper gets
        // nothing bound to this service instance.
        NotificationUtils.showNotification(
                getApplicationContext(),
                remoteMessage,
                LauncherActivity.class
        );
    }
}
