package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Keeps the one pending permission request; the activity hands its result in.
 */
public class ActivityPermissionManager implements PermissionManager {
    public ValueListener<Boolean> pending;

    @Override
    public void request(Activity activity, String[] permissions, int requestCode, ValueListener<Boolean> onResult) {
        // A new request replaces an unanswered one, whose listener is then never called.
        pending = onResult;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * requestCode is not checked; any result goes to the pending listener.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ValueListener<Boolean> listener = pending;
        // Cleared before the call, so a listener that requests again keeps its new pending
        // request.
        pending = null;
        if (listener != null) {
            // An empty result means the request was interrupted, which counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            listener.accept(granted);
        }
    }

    /**
     * The requesting screen is finishing, so its answer has nobody to go to.
     */
    public void release() {
        pending = null;
    }
}
