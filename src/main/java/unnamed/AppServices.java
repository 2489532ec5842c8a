package unnamed;

import android.content.Context;

/**
 * Stand-in for the start of the app's Google/Firebase services: records that the app started
 * them; no Firebase project is set up.
 */
public final class AppServices {

    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
