package unnamed;

import android.app.Activity;

/**
 * A processor as screens reach it: it finds the callback an activity is to be joined to.
 */
public abstract class ProcessorComponent implements ActivityChildManager {
    /**
     * The callback registered under the key, or for an activity without a key (the launcher) a new
     * root callback; null when there is none.
     */
    public abstract ScreenCallback<?> callbackFor(String key, Activity activity);
}
