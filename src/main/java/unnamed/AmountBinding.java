/*
 * Binds an amount field by view id; all its behaviour comes from EditTextBinding.
 */
package unnamed;

import android.app.Activity;

public class AmountBinding extends EditTextBinding implements AmountControl {

    public AmountBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }
}
