package unnamed;

/**
 * A row of a sectioned list: its section and its index inside that section.
 */
public class ItemPosition {
    public final int section;
    /**
     * Index inside the section, not across the whole list.
     */
    public final int position;

    public ItemPosition(int section, int position) {
        this.section = section;
        this.position = position;
    }
}
