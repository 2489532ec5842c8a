package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Text of a view. A view that is not a TextView ignores setValue unless a subclass overrides it.
 */
public class TextBinding<V extends View> extends ContainerBinding<V> implements TextControl {

    public TextBinding(V view) {
        super(view);
    }

    public TextBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }

    public TextBinding(View root, int viewId) {
        super(root, viewId);
    }

    @Override
    public void setValue(String value) {
        // A button may be a plain container; screens whose label lives elsewhere override this.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }
}
