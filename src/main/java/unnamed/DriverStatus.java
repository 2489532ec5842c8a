package unnamed;

import java.util.List;

/** The driver's standing on the dispatch server, as the main screen shows it. */
public class DriverStatus {
    public String name;
    public boolean online;
    /** Scheduled orders also reach the driver while offline. */
    public boolean futureOrders;
    /** Working radius and its step and limits, in metres. */
    public int radius;
    /**
     * The radius is changed in steps of radiusStep and kept between radiusMin and radiusMax.
     */
    public int radiusStep;
    public int radiusMin;
    public int radiusMax;
    // Today's totals: metres, seconds, cents.
    public int rides;
    public double distance;
    public long duration;
    public long earned;
    /**
     * The currency that earned is counted in, in whole cents.
     */
    public String currency;
    public List<Channel> channels;
    /** Scheduled orders still open that the driver has not listed yet. */
    public int newScheduled;
}
