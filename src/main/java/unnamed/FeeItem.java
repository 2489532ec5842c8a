package unnamed;

/** One line of an order's cost breakdown: what was charged and how much (already formatted). */
public class FeeItem {
    /**
     * Both strings are shown as given; the amount is never parsed or summed.
     */
    public final String name;
    public final String amount;

    public FeeItem(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }
}
