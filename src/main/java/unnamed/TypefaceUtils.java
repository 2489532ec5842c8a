package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, loaded once per path because each load holds native memory.
 */
public final class TypefaceUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    private TypefaceUtils() {
    }

    /** The font at the asset path, or null when it is missing or unreadable. */
    public static synchronized Typeface load(Context context, String assetPath) {
        // containsKey rather than a null check, so a font that failed to load is cached as null
        // and not tried again.
        if (!cache.containsKey(assetPath)) {
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                typeface = null;
            }
            cache.put(assetPath, typeface);
        }
        return cache.get(assetPath);
    }
}
