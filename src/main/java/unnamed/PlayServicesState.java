package unnamed;

/**
 * Whether the launcher found Play services available in this process run.
 */
public final class PlayServicesState {

    /**
     * volatile, so a mark made on one thread is seen by reads on other threads.
     */
    public static volatile boolean available;

    public static void markAvailable() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }
}
