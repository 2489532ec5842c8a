package unnamed;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * Keeps the last lines from INFO up in memory only, so a crash report or feedback can carry them.
 */
public class ReleaseLogSink implements LogSink {
    private static final int MAX_LINES = 200;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    @Override
    public boolean isLoggable(int priority) {
        return priority >= Log.INFO;
    }

    @Override
    public synchronized void write(int priority, String tag, String message, Throwable error) {
        // The oldest line is dropped before adding, so at most 200 are kept.
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        // The priority indexes this string with Android's Log constants, VERBOSE 2 to ASSERT 7, so
        // 4 (INFO) gives 'I'. Any priority outside 0 to 7 throws. The time is in the device zone.
        lines.addLast(DateFormat.format("MM-dd HH:mm:ss", System.currentTimeMillis()) + " " + "??VDIWEA".charAt(priority)
                + "/" + tag + ": " + message + (error == null ? "" : " (" + error + ")"));
    }

    /** The kept lines, oldest first, one per line. */
    public synchronized String dump() {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        return text.toString();
    }
}
