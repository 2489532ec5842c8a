/*
 * Decodes one local image on the shared decoder thread and hands it to an ImageView on the main
 * thread. into() shows the placeholder, adds the request to the loader's pending set and runs a
 * task that calls decode(). The task posts its outcome through the loader's main handler, which
 * drops the request from pending and delivers nothing once cancelled is set. decode() reads the
 * bounds first, then decodes again with a power-of-two sample size through decodeStream().
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * One image load: the placeholder is shown at once, the decoded image replaces it when ready.
 */
public class ImageRequest {

    // Decoded images are scaled down by powers of two until both sides fit this size.
    public static final int MAX_SIZE = 2048;

    public final ImageLoader loader;
    public final String url;
    public final Uri uri;
    public int placeholderResId;
    /**
     * Set from ImageLoader.cancelAll(); read on the main thread just before delivery, so a
     * cancelled request neither sets the view nor calls the callback.
     */
    public volatile boolean cancelled;

    public ImageRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
        this.uri = Uri.parse(url);
    }

    public ImageRequest placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public void into(ImageView view, ImageLoadCallback callback) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        Context context = view.getContext().getApplicationContext();
        synchronized (loader.pending) {
            loader.pending.add(this);
        }
        Runnable task = () -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = decode(context);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception failure = error;
            loader.mainHandler.post(() -> {
                synchronized (loader.pending) {
                    // Removal comes before the cancelled check, so a request leaves the pending
                    // set whether or not it delivers.
                    loader.pending.remove(this);
                }
                if (cancelled) return;
                if (result != null) {
                    view.setImageBitmap(result);
                    callback.onSuccess();
                } else {
                    // decode() throws rather than returning null, so failure is the exception it
                    // raised.
                    callback.onError(failure);
                }
            });
        };
        // A remote URL fails at once, so it takes no decoder turn.
        if (isLocal()) {
            ImageLoader.executor.execute(task);
        } else {
            // Even here the callback is not called at once: decode() throws, and the error is
            // posted to the main thread like any result.
            task.run();
        }
    }

    /**
     * A missing scheme means a plain file path, which decodeStream() opens with decodeFile.
     */
    public final boolean isLocal() {
        String scheme = uri.getScheme();
        return scheme == null || "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
    }

    public final Bitmap decode(Context context) throws IOException {
        if (!isLocal()) {
            throw new IOException("Only local images are loaded: " + url);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass returns no bitmap and only fills outWidth and
        // outHeight.
        decodeStream(context, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 5000x3000 image: at 1, 5000 exceeds 2048; at 2, 2500 still does; at 4, 1250x750
        // fits, so inSampleSize ends at 4.
        while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeStream(context, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + url);
        }
        return bitmap;
    }

    public final Bitmap decodeStream(Context context, BitmapFactory.Options options) throws IOException {
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(url, options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null; that becomes FileNotFoundException so decode()
            // fails with an exception.
            if (in == null) throw new FileNotFoundException(url);
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
