package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the install-attribution SDK: records the key and each launch it is told of; sends
 * nothing.
 */
public final class AttributionTracker {

    public static String key;
    public static int launches;

    public static void init(Application application, Context context, String key) {
        AttributionTracker.key = key;
        launches++;
    }
}
