package unnamed;

import android.graphics.Bitmap;

/** A marker image, drawn once per MarkerIconKey and cached by the map. */
public class MarkerIcon {
    public final Bitmap bitmap;

    /**
     * Keeps the given bitmap itself, so later changes to it show here.
     */
    public MarkerIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
