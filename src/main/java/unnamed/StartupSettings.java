package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Process-wide display settings applied once at start.
 */
public final class StartupSettings {
    /** Light screens only: the layouts have no night colours. */
    public static final StartupSettings DEFAULT = new StartupSettings(AppCompatDelegate.MODE_NIGHT_NO);

    public final int nightMode;

    public StartupSettings(int nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * setDefaultNightMode may recreate running AppCompat activities, so this belongs at start.
     */
    public static void apply(Context context, StartupSettings settings) {
        AppCompatDelegate.setDefaultNightMode(settings.nightMode);
    }
}
