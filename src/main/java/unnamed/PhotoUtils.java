/*
 * Starts the camera or a gallery pick for an activity result, then turns that result into a local
 * JPEG. It decodes at a reduced sample size, turns camera photos upright from EXIF, can crop to a
 * centred square, scales down to the limits, and saves the file under the cache's photos folder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos from the camera or the gallery, scaled down and saved as JPEG files in the cache.
 */
public final class PhotoUtils {
    /**
     * The two request codes tell handleResult which source a result came from; a result with any
     * other code is ignored.
     */
    private static final int REQUEST_CAMERA = 0x50a;
    private static final int REQUEST_GALLERY = 0x50b;

    private PhotoUtils() {
    }

    /** The camera writes the full-size photo here (shared through the app's FileProvider). */
    private static File photoFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "photos");
        // The folder is created on every call, so the file can be written even on first use.
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void takePhoto(Activity activity) {
        // FileProvider needs a provider declared under this authority; the flag below gives the
        // camera app write access to the URI.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".photos", photoFile(activity, "camera.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickFromGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    /**
     * The photo of a takePhoto/pickFromGallery result, cropped to a centred square when asked and
     * scaled to fit maxWidth x maxHeight; null for other results, cancels and unreadable images.
     */
    public static Photo handleResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     boolean square, int maxWidth, int maxHeight) {
        boolean camera = requestCode == REQUEST_CAMERA;
        // A cancel, or a request code that neither starter uses, gives null.
        if (resultCode != Activity.RESULT_OK || (!camera && requestCode != REQUEST_GALLERY)) {
            return null;
        }
        File cameraFile = photoFile(activity, "camera.jpg");
        // The camera photo is read from the file handed to the camera, not from the result intent.
        Uri source = camera ? Uri.fromFile(cameraFile) : data != null ? data.getData() : null;
        try {
            Bitmap bitmap = source == null ? null : decode(activity, source, maxWidth, maxHeight);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            if (camera) {
                // Cameras often store the photo sideways and note the turn in the EXIF data.
                int orientation = new ExifInterface(cameraFile.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Orientations other than the three plain turns, such as mirrored ones, get no
                // rotation.
                matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int x = 0;
            int y = 0;
            if (square) {
                // E.g. 2000x1500 crops to 1500x1500, starting at x 250, y 0.
                x = (width - Math.min(width, height)) / 2;
                y = (height - Math.min(width, height)) / 2;
                width = height = Math.min(width, height);
            }
            // Never above 1, so small images are not enlarged; e.g. a 1500 square with limits
            // 1000x1000 scales by 0.667 to 1000.
            float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
            matrix.preScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
            // A time-stamped name keeps earlier results from being overwritten, unlike camera.jpg,
            // which each takePhoto reuses.
            File file = photoFile(activity, "photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new LocalPhoto(Uri.fromFile(file));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Decodes at the smallest power-of-two reduction that still covers the wanted size. */
    private static Bitmap decode(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the stream is opened twice.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // E.g. 4000x3000 with limits 1000x1000: a sample size of 2 gives 2000x1500; 4 would give
        // 1000x750, which is under the height, so 2 stays.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
