package unnamed;

import android.net.Uri;

/** A photo on the device, e.g. from the camera or the gallery. */
public class LocalPhoto implements PhotoModel {
    public final Uri uri;

    public LocalPhoto(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    // Views skip a reload when given an equal photo.
    @Override
    public boolean equals(Object o) {
        // Equal Uris mean the same photo, even when held by different LocalPhoto objects.
        return o instanceof LocalPhoto && uri.equals(((LocalPhoto) o).uri);
    }

    @Override
    public int hashCode() {
        // Matches equals, so photos work as set and map keys.
        return uri.hashCode();
    }
}
