/*
 * A control that takes a value of one type to show.
 */
package unnamed;

public interface ValueControl<T> {
    void setValue(T value);
}
