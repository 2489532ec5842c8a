package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * A spinner with an optional message. Made with its screen, which then tracks it as its dialog;
 * a newer dialog replaces it without a warning.
 */
public class ManagedProgressDialog extends ManagedDialog {

    public ManagedProgressDialog(Context context) {
        // An activity that is a Host tracks the dialog; any other context shows it directly.
        super(context, context instanceof Host ? (Host) context : null);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Index 0 puts the spinner above the title and message.
        contentView.addView(new ProgressBar(context), 0);
    }

    /** Does nothing while shown or once the activity is finishing (no window to attach to). */
    public void showIn(Activity activity) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        // Through the host, so it counts as the screen's current dialog and a newer one replaces
        // it.
        if (host != null) {
            host.showDialog(this);
        } else {
            show();
        }
    }
}
