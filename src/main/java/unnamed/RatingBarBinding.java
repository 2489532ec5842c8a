/*
 * Shows a Float as a RatingBar's stars, with null as none; readers take the rating from the bar's
 * view.
 */
package unnamed;

import android.app.Activity;
import android.widget.RatingBar;

public class RatingBarBinding<V extends RatingBar> extends ContainerBinding<V> implements ValueControl<Float> {

    public RatingBarBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }

    @Override
    public void setValue(Float value) {
        view.setRating(value == null ? 0 : value);
    }
}
