/*
 * Adapts a value listener to a view click listener, passing the clicked view on to it.
 */
package unnamed;

import android.view.View;

public class ClickListenerBinding implements View.OnClickListener {
    public final ValueListener<View> listener;

    public ClickListenerBinding(ValueListener<View> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.accept(v);
    }
}
