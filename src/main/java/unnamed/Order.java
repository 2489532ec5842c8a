package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An order as the dispatch server tells it: stops, passenger, the step it is at, the taximeter and
 * the fare. Money is in cents, distance in metres, durations in seconds, times in server millis.
 */
public class Order implements Cloneable {

    /** The steps in their order; PAID, UNPAID, CANCELLED and DECLINED end an order. */
    public enum Status { OFFERED, ACCEPTED, ARRIVED, STARTED, FINISHED, PAID, UNPAID, CANCELLED, DECLINED }

    /**
     * Stops are immutable: every field is final.
     */
    public static class Stop {
        public final String line1;
        public final String line2;
        public final double latitude;
        public final double longitude;

        public Stop(String line1, String line2, double latitude, double longitude) {
            this.line1 = line1;
            this.line2 = line2;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public boolean equals(Object o) {
            // line1 must not be null or equals throws; coordinates compare exactly, so any
            // difference makes another stop.
            return o instanceof Stop && line1.equals(((Stop) o).line1) && Objects.equals(line2, ((Stop) o).line2)
                    && latitude == ((Stop) o).latitude && longitude == ((Stop) o).longitude;
        }

        @Override
        public int hashCode() {
            // line2 is left out of the hash, which equals still checks; equal stops always share a
            // hash.
            return Objects.hash(line1, latitude, longitude);
        }
    }

    public String id;
    public String driverId;
    public Status status;
    public String channel;
    public String currency;
    public String service;
    /** How the passenger pays: CASH, or CARD charged by the server. */
    public String paymentMethod;
    /** CARD, CASH or TERMINAL once paid. */
    public String paidBy;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoto;
    /** The passenger's note on the order, and the last message they sent during it. */
    public String comment;
    public String message;
    public String warning;
    /**
     * With an empty list, last() and OnTheWayPresenter.nextStop throw.
     */
    public List<Stop> stops = new ArrayList<>();
    /** Index of the stop the driver heads to; stops before it are passed. */
    public int nextStop;
    public long createdAt;
    public long pickupAt;
    public long arrivedAt;
    public long startedAt;
    public long finishedAt;
    public double distance;
    public long duration;
    public long estimatedDuration;
    /** 0 when the taximeter sets the price. */
    public long fixedPrice;
    public long flagDownFee;
    public long distanceFee;
    public long timeFee;
    public long tripCost;
    public long extras;
    public long tips;
    public long discount;
    public long total;
    public long cancellationFee;
    public int rating;

    public final boolean isCard() {
        // Any other value, null included, counts as not card.
        return "CARD".equals(paymentMethod);
    }

    public final Stop last() {
        // Throws on an order with no stops.
        return stops.get(stops.size() - 1);
    }

    /** A snapshot: the server hands out copies, so the app sees changes only through a call. */
    public Order copy() {
        try {
            // clone copies fields shallowly; stops gets its own list, so changing the copy's list
            // leaves this one, while the immutable Stop objects are shared.
            Order copy = (Order) super.clone();
            copy.stops = new ArrayList<>(stops);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Can't happen, since Order implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
