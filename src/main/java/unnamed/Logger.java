package unnamed;

import android.util.Log;

/**
 * Writes lines under one tag to the sinks in Logs.
 */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        // Dropped when no sink takes debug priority.
        Logs.write(Log.DEBUG, tag, message, null);
    }
}
