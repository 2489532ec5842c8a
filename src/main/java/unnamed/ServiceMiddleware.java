/*
 * Starts and stops the foreground notification service and keeps a flag for whether it runs.
 * startForeground only sends the title, text and icon as intent extras; foregroundRunning turns
 * true once a FOREGROUND_STARTED message arrives while the driver is online. stopForeground clears
 * the flag. attach puts this middleware on the processor as its services.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.platform.service.ForegroundNotificationService;

/**
 * Runs the ongoing notification while the driver is online and learns when it is up.
 */
public class ServiceMiddleware extends Middleware {
    public final Context context;
    public boolean foregroundRunning;

    public ServiceMiddleware(Context context) {
        this.context = context;
    }

    @Override
    public void attach(DriverOnTheWayProcessor processor) {
        super.attach(processor);
        processor.services = this;
    }

    public void startForeground(String title, String text, int iconId) {
        Intent intent = new Intent(context, ForegroundNotificationService.class)
                .putExtra("notificationTitle", title)
                .putExtra("notificationText", text)
                .putExtra("notificationIconId", iconId);
        // foregroundRunning stays false here; it is set only when the service reports back through
        // onMessage.
        ContextCompat.startForegroundService(context, intent);
    }

    public void stopForeground() {
        foregroundRunning = false;
        ForegroundNotificationService.stopForegroundNotification();
    }

    @Override
    public boolean onMessage(Object message) {
        if (message == ServiceEvents.FOREGROUND_STARTED) {
            // Android may make the service only after the driver went offline again.
            if (processor.state.online) {
                foregroundRunning = true;
            } else {
                stopForeground();
            }
            // True only for FOREGROUND_STARTED, the one message this middleware handles.
            return true;
        }
        return false;
    }
}
