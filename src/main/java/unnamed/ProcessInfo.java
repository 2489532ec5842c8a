package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Which process runs, and the application context of the main process for the app-wide singletons.
 */
public final class ProcessInfo {
    /** Set by init in the main process; null in other processes. */
    public static Context context;

    private ProcessInfo() {
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so no activity is held for the
        // life of the process.
        ProcessInfo.context = context.getApplicationContext();
    }

    /** True in a process other than the main one (e.g. a service's ":remote" process). */
    public static boolean isSecondaryProcess(Context context) {
        String name = processName(context);
        // An unknown name counts as the main process, so setup is never skipped by mistake.
        return name != null && !name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from Android P. Older versions search the
            // running processes for this pid.
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; the name then stays unknown.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
