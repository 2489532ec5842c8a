package unnamed;

/**
 * A flat list served by a presenter: T is the row view it fills.
 */
public interface ItemsPresenter<T> extends ItemsSource {
    /**
     * Position stays below size() from ItemsSource.
     */
    void bind(int position, T row);

    void onItemClicked(int position);
}
