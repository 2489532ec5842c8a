package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A child manager that follows the activities of its screens.
 */
public interface ActivityChildManager extends ChildManager {
    void onConfigurationChanged(Context context, Configuration configuration);

    /**
     * Start and stop are handed on as each screen's activity gets them.
     */
    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);
}
