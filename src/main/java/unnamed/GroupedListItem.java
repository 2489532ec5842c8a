package unnamed;

/**
 * One row of a grouped list. Rows of one group carry the same group index (the sticky header id)
 * and the same header value.
 */
public class GroupedListItem {
    public final int group;
    public final Object header;
    /**
     * The row's own value, given to bindItem inside this wrapper.
     */
    public final Object item;

    public GroupedListItem(int group, Object header, Object item) {
        this.group = group;
        this.header = header;
        this.item = item;
    }
}
