/*
 * Every write goes to Logs.write with the tag passed to the constructor and an android.util.Log
 * level; only debug and the two-argument error pass a throwable.
 */
package unnamed;

import android.util.Log;

/**
 * The logger of a screen: all levels, with checks so costly messages are built only when written.
 */
public class AppLogger extends Logger {

    public AppLogger(String tag) {
        super(tag);
    }

    public boolean isDebugEnabled() {
        return Logs.isLoggable(Log.DEBUG);
    }

    public boolean isInfoEnabled() {
        return Logs.isLoggable(Log.INFO);
    }

    public void debug(String message, Throwable error) {
        Logs.write(Log.DEBUG, tag, message, error);
    }

    public void info(String message) {
        Logs.write(Log.INFO, tag, message, null);
    }

    public void warn(String message) {
        Logs.write(Log.WARN, tag, message, null);
    }

    public void error(String message) {
        Logs.write(Log.ERROR, tag, message, null);
    }

    public void error(String message, Throwable error) {
        Logs.write(Log.ERROR, tag, message, error);
    }

    /**
     * The metadata is joined to the message through its string form after one space, and no
     * throwable is written.
     */
    public void error(String message, LogMetadata metadata) {
        Logs.write(Log.ERROR, tag, message + " " + metadata, null);
    }
}
