/*
 * Reads this app's own package info through ProcessInfo.context and gives its version either as
 * display text or as a long code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The installed version, as the launcher shows it.
 */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** E.g. "Version 1.0 (1)": the manifest's versionName and versionCode. */
    public String getVersionText() {
        PackageInfo info = getPackageInfo();
        return "Version " + info.versionName + " (" + PackageInfoCompat.getLongVersionCode(info) + ")";
    }

    public long getVersionCode() {
        return PackageInfoCompat.getLongVersionCode(getPackageInfo());
    }

    public PackageInfo getPackageInfo() {
        // ProcessInfo.context must be set first; a null context fails with a NullPointerException
        // on the next line.
        Context context = ProcessInfo.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is expected to be found, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
