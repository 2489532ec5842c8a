/*
 * A text binding that also takes a click action, bound by view, by activity id or by id under a
 * root view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class ButtonBinder<V extends View> extends TextBinding<V> implements ButtonControl {

    public ButtonBinder(V view) {
        super(view);
    }

    public ButtonBinder(Activity activity, int viewId) {
        super(activity, viewId);
    }

    public ButtonBinder(View root, int viewId) {
        super(root, viewId);
    }

    @Override
    public void setClickAction(Runnable action) {
        // A null action removes the click listener.
        view.setOnClickListener(action == null ? null : new ClickListenerBinding(v -> action.run()));
    }
}
