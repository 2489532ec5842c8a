package unnamed;

import android.app.Activity;

/**
 * A progress dialog while the account list loads.
 */
public class LoadingDialog extends ManagedProgressDialog {

    public LoadingDialog(Activity activity) {
        // The activity becomes the host when it implements ManagedDialog.Host.
        super(activity);
    }
}
