package unnamed;

/** A plan the driver pays for; a field the plan doesn't have is null. */
public class Subscription {
    public String title;
    public String period;
    /** Cents. */
    public Long periodFee;
    /**
     * Same unit as periodFee; both are formatted by money().
     */
    public Long orderFee;
    public Integer freeOrders;
    /** Valid until, in ms. */
    public Long validUntil;
    public String currency;
}
