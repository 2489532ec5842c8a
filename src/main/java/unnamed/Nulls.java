package unnamed;

/**
 * Fallbacks for values that may not be made yet.
 */
public final class Nulls {
    private Nulls() {
    }

    /** The value, or the factory's result when it is null; the factory runs only then. */
    public static <T> T orElseGet(T value, Supplier<T> factory) {
        // A null value runs the factory on every call; its result is not kept.
        return value != null ? value : factory.get();
    }
}
