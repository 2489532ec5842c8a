package unnamed;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Location permission requests; the result reaches the activity's onRequestPermissionsResult.
 */
public final class LocationUtils {
    private static final int REQUEST_LOCATION = 0x10c;

    private LocationUtils() {
    }

    /** Asks for precise (GPS) or approximate (network) location. */
    public static void requestLocationAccess(Activity activity, boolean precise) {
        ActivityCompat.requestPermissions(activity, new String[] {
                precise ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION
        }, REQUEST_LOCATION);
    }
}
