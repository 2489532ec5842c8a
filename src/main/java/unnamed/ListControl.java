package unnamed;

/**
 * A list by position. A presenter's list binds its item at a position into a row (T is the row);
 * a list widget takes the item T for a position from the presenter and shows it.
 */
public interface ListControl<T> {
    int getCount();

    void bind(int position, T item);

    /**
     * Marks the item at this position as the chosen one.
     */
    void select(int position);
}
