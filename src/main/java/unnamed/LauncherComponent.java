package unnamed;

import com.lanviren.taxi.android.presentation.LauncherActivity;

/**
 * Gives the launcher what it needs from the app.
 */
public interface LauncherComponent {
    /**
     * Fills the launcher activity's injected fields, whatever its type arguments.
     */
    void inject(LauncherActivity<?, ?, ?> activity);
}
