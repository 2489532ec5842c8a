package unnamed;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * Stand-in for the crash-reporting SDK: an uncaught crash is written to the log, then handed on to
 * the handler that was installed before.
 */
public final class CrashReporting {

    public static boolean installed;
    public static final ArrayDeque<String> trail = new ArrayDeque<>();

    public static void install() {
        // Once per process, so the handler does not chain itself.
        if (installed) return;
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashReporting", "Uncaught exception in thread " + thread.getName() + " after:\n" + android.text.TextUtils.join("\n", trail), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /**
     * Keeps the last warnings and errors, which a crash report carries.
     */
    public static class Breadcrumbs implements LogSink {
        @Override
        public boolean isLoggable(int priority) {
            return priority >= Log.WARN;
        }

        @Override
        public void write(int priority, String tag, String message, Throwable error) {
            synchronized (trail) {
                if (trail.size() == 20) {
                    trail.removeFirst();
                }
                trail.addLast(tag + ": " + message);
            }
        }
    }
}
