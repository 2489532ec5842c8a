/*
 * Writes log lines at INFO and above to logcat, with an error's stack trace appended on a new
 * line.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat, from INFO up.
 */
public class DefaultLogSink implements LogSink {

    @Override
    public boolean isLoggable(int priority) {
        return priority >= Log.INFO;
    }

    @Override
    public void write(int priority, String tag, String message, Throwable error) {
        Log.println(priority, tag, error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }
}
