package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' security-provider update: succeeds when Play services are available.
 */
public final class SecurityProviderInstaller {

    public interface Listener {
        void onInstalled();

        void onInstallFailed(int errorCode, Intent userResolutionIntent);
    }

    /**
     * The result arrives on the main looper, never inside this call.
     */
    public static void installAsync(Context context, Listener listener) {
        PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
        // The status is read at once on the caller's thread; only the callback is posted.
        int status = availability.getStatus(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Status 0 counts as installed. Any other status is passed on with a resolution intent
            // if one exists, otherwise null.
            if (status == 0) {
                listener.onInstalled();
            } else {
                listener.onInstallFailed(status, availability.isResolvable(status) ? availability.getResolutionIntent(context, status) : null);
            }
        });
    }
}
