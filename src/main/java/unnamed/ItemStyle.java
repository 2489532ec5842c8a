package unnamed;

/** How a fee row is shown: a plain fee or the sum line. */
public enum ItemStyle {
    NORMAL,
    /**
     * The sum line of the fees, styled apart from plain fee rows.
     */
    TOTAL
}
