package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon colour for the background behind the status bar.
 */
public final class StatusBarStyle {
    private StatusBarStyle() {
    }

    /** A dark background gets light icons; a light one gets dark icons (Android M and later). */
    public static void setDarkBackground(Activity activity, boolean dark) {
        // Dark status bar icons need API 23; earlier versions keep the system's icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Changes only the light-status-bar bit and keeps the other system UI flags.
            decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
