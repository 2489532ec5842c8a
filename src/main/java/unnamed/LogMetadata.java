package unnamed;

/**
 * Where and when a logged problem happened, taken when the metadata is made.
 */
public class LogMetadata {
    /**
     * Both fields are captured at construction, so it must be made on the thread that logs.
     */
    public final String thread = Thread.currentThread().getName();
    public final long timeMillis = System.currentTimeMillis();

    @Override
    public String toString() {
        return "[thread=" + thread + ", time=" + timeMillis + "]";
    }
}
