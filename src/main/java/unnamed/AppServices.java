package unnamed;

import android.content.Context;

/**
 * Stand-in for the start of the app's Google/Firebase services: no Firebase project is set up, so
 * there is nothing to start.
 */
public final class AppServices {

    /**
     * Has no body, so calling it has no effect.
     */
    public static void init(Context context) {
    }
}
