package unnamed;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK: an uncaught crash is written to the log with the last lines
 * logged before it, then handed on to the handler that was installed before.
 */
public final class CrashReporting {

    public static boolean installed;
    /** The app component adds it to the log sinks in every build. */
    public static final ReleaseLogSink trail = new ReleaseLogSink();

    public static void install() {
        // Once per process, so the handler does not chain itself.
        if (installed) return;
        installed = true;
        // Kept before replacing it, so the crash still reaches the earlier handler and the
        // platform.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            // The trail's recent lines are part of the logged message itself.
            Log.e("CrashReporting", "Uncaught exception in thread " + thread.getName() + " after:\n" + trail.dump(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
