package unnamed;

import android.content.res.Resources;

/**
 * Screen sizes read once from the resources of the view being built.
 */
public final class SizingHelpers {
    public final float density;

    public SizingHelpers(Resources resources) {
        // Read once; a change of display metrics needs a new instance.
        density = resources.getDisplayMetrics().density;
    }
}
