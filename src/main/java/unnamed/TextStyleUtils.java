package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Text styles applied from code.
 */
public final class TextStyleUtils {
    private TextStyleUtils() {
    }

    /** Applies a text appearance style; 0 means no style and leaves the text as it is. */
    public static void applyStyle(Context context, TextView textView, int styleRes) {
        if (styleRes != 0) {
            // TextViewCompat picks the setTextAppearance that works on the running API level.
            TextViewCompat.setTextAppearance(textView, styleRes);
        }
    }
}
