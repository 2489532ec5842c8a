/*
 * Binds a view found by id in an activity and adds nothing beyond ContainerBinding.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class ViewBinder<V extends View> extends ContainerBinding<V> implements ViewControl {

    public ViewBinder(Activity activity, int viewId) {
        super(activity, viewId);
    }
}
