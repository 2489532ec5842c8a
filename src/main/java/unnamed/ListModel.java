package unnamed;

/**
 * Shape of a sectioned list, read by {@link SectionedAdapter} on every layout.
 */
public interface ListModel {
    int getSectionCount();

    /**
     * Rows in one section, for a section below getSectionCount().
     */
    int getItemCount(int section);
}
