package unnamed;

import android.app.Activity;
import java.util.Collections;

/**
 * A progress dialog with a Cancel button, e.g. while a card is checked.
 */
public class CancellableProgressDialog extends ManagedProgressDialog {

    public CancellableProgressDialog(Activity activity) {
        super(activity);
    }

    /** The button closes the dialog, then runs the action. */
    public void setOnCancelAction(Runnable action) {
        // A single button with the platform's localized Cancel label, so the reported index is not
        // needed.
        setActions(Collections.singletonList(getContext().getString(android.R.string.cancel)), index -> action.run());
    }
}
