package unnamed;

/**
 * Presenter behind {@link GroupedListAdapter}: H is the header view, I the row view, X the type of
 * {@link GroupedListItem#header} values it shows.
 */
public interface GroupedListBinder<H, I, X> {
    int getCount();

    GroupedListItem getItem(int position);

    /**
     * Binds the header value that a group's rows share.
     */
    void bindHeader(X header, H view);

    void bindItem(GroupedListItem item, I view);
}
