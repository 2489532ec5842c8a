package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A title and a list of choices, e.g. the apps that can navigate to an address.
 */
public class ManagedActionListDialog extends ManagedDialog implements ProcessorView.DialogControl {

    public ManagedActionListDialog(Context context, ManagedDialog.Host host, ProcessorView.Callback callback) {
        super(context, host);
        // Vertical actions make setActions build full-width, start-aligned buttons, one per row.
        actionsView.setOrientation(LinearLayout.VERTICAL);
    }
}
