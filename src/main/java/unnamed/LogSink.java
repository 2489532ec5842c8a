package unnamed;

/**
 * Where log lines go; priorities are those of android.util.Log.
 */
public interface LogSink {
    /**
     * Checked before write; a sink that declines never gets the line.
     */
    boolean isLoggable(int priority);

    void write(int priority, String tag, String message, Throwable error);
}
