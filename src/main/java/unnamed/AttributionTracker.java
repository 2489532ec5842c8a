package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the install-attribution SDK: there is no attribution account, so nothing is sent.
 */
public final class AttributionTracker {

    /**
     * Has no body; the key is neither read nor kept.
     */
    public static void init(Application application, Context context, String key) {
    }
}
