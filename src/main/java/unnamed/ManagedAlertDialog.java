package unnamed;

import android.content.Context;

/**
 * A title, a message and a row of buttons, filled in by the screen's callback.
 */
public class ManagedAlertDialog extends ManagedDialog implements ProcessorView.DialogControl {

    public ManagedAlertDialog(Context context, ManagedDialog.Host host, ProcessorView.Callback callback) {
        // As a DialogControl, its show() goes through the host, which keeps one dialog at a time.
        super(context, host);
    }
}
