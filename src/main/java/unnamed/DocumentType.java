package unnamed;

/** Kind of a document row; the ordinal is the list's view type, so the order must stay. */
public enum DocumentType {
    /**
     * IMAGE is view type 0 and TEXT view type 1.
     */
    IMAGE,
    TEXT
}
