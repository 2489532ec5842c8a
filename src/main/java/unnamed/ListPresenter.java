package unnamed;

/**
 * Presenter of a sectioned list. M and E are the model and enum types the presenter works with;
 * the adapter needs only the shape and the item binding. I is the row view it fills.
 */
public interface ListPresenter<M, I, E extends Enum> extends ListModel {
    /**
     * Fills the row view for a section and an index inside it.
     */
    void bindItem(ItemPosition position, I item);
}
