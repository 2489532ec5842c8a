package unnamed;

import java.util.List;

/** Where the driver's payouts go, and how far the server got in checking it. */
public class Payout {
    /**
     * The payout details as document items; the presenter edits this same list.
     */
    public List<Document> fields;
    public PayoutView.Status status;
    public String statusText;
}
