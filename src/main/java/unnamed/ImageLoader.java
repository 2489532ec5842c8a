package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local images (file path, file/content/resource Uri) off the main thread and hands them to
 * views on it; remote URLs are not fetched and fail.
 */
public class ImageLoader {

    /**
     * Shared loader; cancelAll on it drops every pending request made through it.
     */
    public static final ImageLoader instance = new ImageLoader();

    // One decoder thread for all loaders, so big photos are decoded one at a time; a daemon, so
    // it never keeps the process alive.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests between into() and delivery, always locked on the set itself, since cancelAll and
     * delivery run on different threads.
     */
    public final Set<ImageRequest> pending = new HashSet<>();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Only builds the request; nothing loads until into() is called.
     */
    public ImageRequest load(String url) {
        return new ImageRequest(this, url);
    }

    /**
     * Pending requests of this loader deliver nothing once cancelled.
     */
    public void cancelAll() {
        synchronized (pending) {
            for (ImageRequest request : pending) {
                // The flag is read on the main thread just before delivery, so a decode already
                // running still finishes but its result is dropped.
                request.cancelled = true;
            }
            pending.clear();
        }
    }
}
