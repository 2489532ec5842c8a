package unnamed;

/**
 * Presenter behind {@link HeaderAdapter}: H is the sticky header view, I the row view; E is the
 * presenter's own enum type. Rows with the same header id share one sticky header.
 */
public interface HistoryPresenter<H, I, E extends Enum> {
    /**
     * Rows that return equal ids are grouped under one sticky header.
     */
    int getHeaderId(TransactionItem item);

    /**
     * Fills the sticky header for a header id from getHeaderId.
     */
    void bind(int headerId, H header);

    void bind(TransactionItem item, I itemView);
}
