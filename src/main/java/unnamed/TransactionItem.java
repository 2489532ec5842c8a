package unnamed;

/**
 * One entry of the driver's credit history. time is in milliseconds (rows are grouped by its
 * month); amount is signed, negative for money that left the account.
 */
public class TransactionItem {
    public final long time;
    public final String title;
    public final String operation;
    /**
     * May be null; the row then hides it.
     */
    public final String comment;
    public final double amount;
    /**
     * Shown in the month's header.
     */
    public final String currency;
    /**
     * A failed operation is shown in the error style.
     */
    public final boolean failed;

    public TransactionItem(long time, String title, String operation, String comment, double amount, String currency, boolean failed) {
        this.time = time;
        this.title = title;
        this.operation = operation;
        this.comment = comment;
        this.amount = amount;
        this.currency = currency;
        this.failed = failed;
    }
}
