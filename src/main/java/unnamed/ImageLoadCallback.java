package unnamed;

/**
 * Told on the main thread whether an image request reached its view.
 */
public interface ImageLoadCallback {
    /**
     * Neither method runs for a request that was cancelled first.
     */
    void onSuccess();

    void onError(Exception e);
}
