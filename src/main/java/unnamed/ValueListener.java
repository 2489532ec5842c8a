package unnamed;

/**
 * Receives one value: a control's change, a click's view, or the attached callback.
 */
public interface ValueListener<T> {
    /**
     * The bindings call this only while a listener is set.
     */
    void accept(T value);
}
