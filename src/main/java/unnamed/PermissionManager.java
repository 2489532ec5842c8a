package unnamed;

import android.app.Activity;

/**
 * Asks for runtime permissions and reports whether all were granted.
 */
public interface PermissionManager {
    /**
     * onResult gets true only when every permission in the array was granted.
     */
    void request(Activity activity, String[] permissions, int requestCode, ValueListener<Boolean> onResult);
}
