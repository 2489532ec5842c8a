package unnamed;

/**
 * Anything that knows how many rows a list has.
 */
public interface ItemsSource {
    /**
     * The number of rows; positions used elsewhere stay below it.
     */
    int size();
}
