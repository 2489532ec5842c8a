package unnamed;

import java.util.List;

import unnamed.DispatchServer.Reply;

/**
 * Dispatch-server calls of the main screen and the screens it opens (see DispatchServer). Every
 * call that changes the driver's standing answers the new DriverStatus.
 */
public interface DriverCalls {
    /**
     * Also the way to read the standing again after a change failed.
     */
    void getDriverStatus(String session, Reply<DriverStatus> reply);

    /** Refused, for example, while no channel is enabled. */
    void setOnline(String session, boolean online, Reply<DriverStatus> reply);

    /**
     * The answer carries the new futureOrders value.
     */
    void setFutureOrders(String session, boolean receive, Reply<DriverStatus> reply);

    /** Metres; the server keeps it within its limits. */
    void setWorkingRadius(String session, int radius, Reply<DriverStatus> reply);

    /**
     * Only the ids of the channels to enable are sent.
     */
    void setChannels(String session, List<String> enabledIds, Reply<DriverStatus> reply);

    /** Raises the alarm at the driver's place (NaN when unknown). */
    void sendSos(String session, double latitude, double longitude, Reply<Void> reply);

    /** Other drivers and the heat spots of demand around a place. */
    void getNearby(String session, double latitude, double longitude, Reply<List<MapMarker>> reply);

    /** Open jobs and the driver's own, by time; the open ones count as seen from now on. */
    void getScheduledJobs(String session, Reply<List<ScheduledJob>> reply);

    /** Refused when another driver took the job first. */
    void acceptScheduledJob(String session, String jobId, Reply<ScheduledJob> reply);

    /** Gives an accepted job back; it is open again. */
    void cancelScheduledJob(String session, String jobId, Reply<ScheduledJob> reply);

    /** Begins the order of an accepted job and answers its order id. */
    void startScheduledJob(String session, String jobId, Reply<String> reply);

    void getSubscriptions(String session, Reply<List<Subscription>> reply);
}
