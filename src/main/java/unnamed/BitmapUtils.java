package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps drawn from drawables, e.g. map marker icons.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The drawable at its own size, tinted with the colour resource. */
    public static Bitmap createTintedBitmap(Context context, int drawableRes, int colorRes) {
        // The tint is applied before drawing, so the bitmap carries the colour.
        return draw(DrawableUtils.tint(ContextCompat.getDrawable(context, drawableRes), ContextCompat.getColor(context, colorRes)));
    }

    /** The drawable at its own size (at least 1 px). */
    public static Bitmap draw(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // such drawables give a 1 × 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw, or the drawable draws at whatever bounds it had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
