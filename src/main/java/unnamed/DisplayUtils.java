package unnamed;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Density-independent pixels to whole screen pixels. */
    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
