package unnamed;

import android.content.Intent;

/**
 * Lets a presenter start what only an activity can, e.g. a picker whose result the screen handles.
 */
public interface PresenterBridge {
    /**
     * The result comes back to the activity under requestCode.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
