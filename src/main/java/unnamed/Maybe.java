/*
 * Wraps a value that may be null: ofNullable turns null into one shared empty instance. Callers
 * test isPresent or hand a listener to ifPresent instead of checking null, and get throws
 * IllegalStateException when nothing is held.
 */
package unnamed;

/**
 * A value that may be missing, e.g. the callback of a screen that is not attached.
 */
public final class Maybe<T> {
    /**
     * One instance serves every type because it holds no T, and empty() casts it.
     */
    private static final Maybe<?> EMPTY = new Maybe<>(null);

    public final T value;

    private Maybe(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> empty() {
        return (Maybe<T>) EMPTY;
    }

    public static <T> Maybe<T> ofNullable(T value) {
        return value == null ? empty() : new Maybe<>(value);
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

    public void ifPresent(ValueListener<? super T> listener) {
        if (value != null) {
            listener.accept(value);
        }
    }
}
