package unnamed;

/**
 * A value that may be missing, e.g. the photo a photo view shows.
 */
public final class Option<T> {
    private static final Option<?> EMPTY = new Option<>(null);

    public final T value;

    private Option(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> empty() {
        return (Option<T>) EMPTY;
    }

    public static <T> Option<T> ofNullable(T value) {
        return value == null ? empty() : new Option<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("No value");
        }
        return value;
    }
}
