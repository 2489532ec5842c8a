package unnamed;

/**
 * The one value of a callback that has nothing to return.
 */
public final class EmptyResult {
    /**
     * The private constructor keeps this the only instance, so it can be compared with ==.
     */
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
