/*
 * Wraps one Android view so presenters can show, hide, enable or disable it; the extra
 * constructors look the view up by id under an activity or a root view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Binds a control to one view; subclasses read the view as {@code view}. */
public class ContainerBinding<V extends View> implements ContainerControl {
    public final V view;

    public ContainerBinding(V view) {
        this.view = view;
    }

    public ContainerBinding(Activity activity, int viewId) {
        this(activity.findViewById(viewId));
    }

    public ContainerBinding(View root, int viewId) {
        this(root.findViewById(viewId));
    }

    @Override
    public void setVisible(boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }
}
