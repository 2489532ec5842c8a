package unnamed;

/**
 * Makes a value when it is asked for (java.util.function needs API 24).
 */
public interface Supplier<T> {
    /**
     * May return null; StopList treats a null order as no stops.
     */
    T get();
}
