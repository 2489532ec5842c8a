package unnamed;

/** An order booked for later, as the server lists it to a driver. */
public class ScheduledJob implements Cloneable {
    public String id;
    /** Pickup time, and the zone of the pickup place. */
    public long time;
    public String timeZone;
    public String pickup;
    public String pickupDetails;
    public double pickupLat;
    public double pickupLon;
    /** Null when the passenger gave no destination. */
    public String dropOff;
    public String dropOffDetails;
    public double dropOffLat;
    public double dropOffLon;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoto;
    /** Cents. */
    public long cost;
    public String currency;
    /** FIXED, or METER when the taximeter sets the price. */
    public String costType;
    public String channel;
    public String message;
    /** Accepted by the driver who asks. */
    public boolean mine;

    /**
     * A shallow copy, but every field is a primitive or an immutable String, so the copy does not
     * share state with the original.
     */
    public ScheduledJob copy() {
        try {
            return (ScheduledJob) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
