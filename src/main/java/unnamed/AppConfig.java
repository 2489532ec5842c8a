package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Build flags of the app, read from the manifest's debuggable flag: debug builds get the dev tools
 * and the debug gesture, release builds keep logs for feedback and report crashes.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig get() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        Context context = ProcessInfo.context;
        // Until ProcessInfo.context is set, this returns false, so the build counts as release and
        // feedback and crash reporting read as on.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isFeedbackEnabled() {
        return !isDebugMode();
    }

    public boolean isCrashReportingEnabled() {
        return !isDebugMode();
    }
}
