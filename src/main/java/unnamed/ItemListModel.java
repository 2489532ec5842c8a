package unnamed;

/**
 * A flat list served by a presenter: T is the row view it fills.
 */
public interface ItemListModel<T> {
    int getCount();

    /**
     * Fills the row view with the entry at index, below getCount().
     */
    void bindItem(int index, T item);

    void onItemClick(int index);
}
