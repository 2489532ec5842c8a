package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;

/** An on/off state shown by a view; screens override updateView to show it their own way. */
public class ToggleBinding<V extends View> extends ContainerBinding<V> implements ToggleControl {
    public boolean value;
    public ValueListener<Boolean> listener;

    public ToggleBinding(V view) {
        super(view);
    }

    public ToggleBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }

    @Override
    public void setValue(Boolean value) {
        // Null counts as off.
        this.value = value != null && value;
        // Only redraws and never calls the listener, so the presenter's own changes are not
        // reported back.
        updateView();
    }

    @Override
    public void setChangeListener(ValueListener<Boolean> listener) {
        this.listener = listener;
        // A checkable view flips itself on a click, so the screens wire switches themselves.
        if (!(view instanceof Checkable)) {
            // For other views, a click flips the value.
            view.setOnClickListener(new ClickListenerBinding(v -> toggle()));
        }
    }

    /** A user flip: shows the new value and tells the listener. */
    public void toggle() {
        // The value is flipped before the listener hears it, so the listener gets the new value.
        setValue(!value);
        if (listener != null) {
            listener.accept(value);
        }
    }

    public void updateView() {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(value);
        } else {
            // A view that is not checkable shows the state as selected, e.g. through a selector
            // drawable.
            view.setSelected(value);
        }
    }
}
