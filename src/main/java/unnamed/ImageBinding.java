package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/** Each screen maps the image names its presenter uses to drawables. */
public abstract class ImageBinding<V extends ImageView> extends ContainerBinding<V> implements ImageControl {

    /**
     * Subclasses decide which drawable each image name shows.
     */
    public ImageBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }
}
