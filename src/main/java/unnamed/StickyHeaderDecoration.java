package unnamed;

/**
 * Section headers whose top one stays pinned while its rows scroll under it (recent jobs by day,
 * transactions by month).
 */
public class StickyHeaderDecoration extends SectionDecoration {
    public StickyHeaderDecoration(Headers headers) {
        // Passes true, the flag under which the top header stays pinned.
        super(headers, true);
    }
}
