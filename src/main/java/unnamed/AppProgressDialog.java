package unnamed;

import android.app.Activity;

/**
 * A progress dialog with a message, e.g. while a profile is saved.
 */
public class AppProgressDialog extends ManagedProgressDialog {

    /**
     * All behaviour comes from ManagedProgressDialog; this class adds nothing to it.
     */
    public AppProgressDialog(Activity activity) {
        super(activity);
    }
}
