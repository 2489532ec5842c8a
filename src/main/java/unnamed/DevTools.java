package unnamed;

import android.app.Application;
import android.os.StrictMode;

/**
 * Developer aids of dev builds.
 */
public final class DevTools {
    public interface Tool {
        void install(Application application);
    }

    private static Application application;

    private DevTools() {
    }

    /**
     * Call on the main thread: the thread policy covers only the calling thread.
     */
    public static void init(Application application) {
        DevTools.application = application;
        // Disk and network access on the main thread shows up in the log.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
    }

    public static void register(Tool tool) {
        // Only after init; before it, the tool gets a null application.
        tool.install(application);
    }
}
