package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log sinks of the process; every logger writes to all sinks that take its line.
 */
public final class Logs {
    /**
     * Copy-on-write, so a sink can be added while another thread is logging.
     */
    private static final List<LogSink> sinks = new CopyOnWriteArrayList<>();

    private Logs() {
    }

    public static void addSink(LogSink sink) {
        sinks.add(sink);
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(tag(owner));
    }

    /** The class name without its package, e.g. "LauncherActivity". */
    static String tag(Class<?> owner) {
        String name = owner.getName();
        // A top-level class without a package keeps its whole name; a nested class keeps its outer
        // name, e.g. "Outer$Inner".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Lets callers skip building a costly message when no sink would write it.
     */
    static boolean isLoggable(int priority) {
        for (LogSink sink : sinks) {
            if (sink.isLoggable(priority)) {
                return true;
            }
        }
        return false;
    }

    static void write(int priority, String tag, String message, Throwable error) {
        for (LogSink sink : sinks) {
            // Each sink is asked on its own, so each keeps its own priority threshold.
            if (sink.isLoggable(priority)) {
                sink.write(priority, tag, message, error);
            }
        }
    }
}
