package unnamed.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Channel;
import unnamed.DispatchServer.Reply;
import unnamed.DriverCalls;
import unnamed.DriverStatus;
import unnamed.MapMarker;
import unnamed.ScheduledJob;
import unnamed.Subscription;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): each driver's standing (online,
 * channels, working radius, today's totals, subscriptions), the scheduled jobs, SOS alarms and
 * what is around a driver (other drivers, heat spots of demand).
 */
public abstract class DriverDesk extends SignInDesk implements DriverCalls {
    public static final String NO_CHANNEL = "Turn on at least one channel to go online.";
    public static final String TAKEN = "Another driver has taken this job.";
    public static final String NOT_YOUR_JOB = "This job is not yours.";
    public static final double NEARBY_KM = 10;

    public int radiusStep = 500;
    public int radiusMin = 1000;
    public int radiusMax = 20000;
    public String currency = "EUR";
    public final List<Channel> channels = new ArrayList<>();
    public final List<ScheduledJob> jobs = new ArrayList<>();
    /** Job id to the driver who accepted it. */
    public final Map<String, String> takenBy = new HashMap<>();
    public final List<MapMarker> nearby = new ArrayList<>();
    /** Each alarm is its place, titled with the driver's id. */
    public final List<MapMarker> alarms = new ArrayList<>();
    public final Map<String, Standing> standings = new HashMap<>();

    public static class Standing {
        public boolean online;
        public boolean futureOrders;
        public int radius = 5000;
        public final Set<String> channelsOff = new HashSet<>();
        public final Set<String> seenJobs = new HashSet<>();
        public final List<Subscription> subscriptions = new ArrayList<>();
        public int rides;
        public double metres;
        public long seconds;
        public long cents;
    }

    /** The order desk opens the order of a scheduled job the driver starts, and answers its id. */
    protected abstract String openOrder(String driverId, ScheduledJob job);

    // Calls only a test (or another desk) makes.

    /** A channel every driver takes orders from until they turn it off. */
    public Channel addChannel(String name) {
        Channel channel = new Channel("channel-" + (++lastId), name, true);
        channels.add(channel);
        return channel;
    }

    public ScheduledJob addScheduledJob(ScheduledJob job) {
        job.id = "job-" + (++lastId);
        jobs.add(job);
        return job;
    }

    /** Another driver (hint DRIVER_LOCATION_ONLINE or _BUSY) or a heat spot (a radius). */
    public void addNearby(MapMarker marker) {
        nearby.add(marker);
    }

    public void addSubscription(String driverId, Subscription subscription) {
        standing(driverId).subscriptions.add(subscription);
    }

    /** A finished ride counts in the driver's totals. */
    public void recordRide(String driverId, double metres, long seconds, long cents) {
        Standing standing = standing(driverId);
        standing.rides++;
        standing.metres += metres;
        standing.seconds += seconds;
        standing.cents += cents;
    }

    public final Standing standing(String driverId) {
        Standing standing = standings.get(driverId);
        if (standing == null) {
            standings.put(driverId, standing = new Standing());
        }
        return standing;
    }

    /** The driver's id, or null after refusing an unknown session. */
    public final String driver(String session, Reply<?> reply) {
        Driver driver = driverOf(session);
        if (driver == null) {
            refuse(reply, SESSION_ENDED);
            return null;
        }
        return driver.id;
    }

    /** The driver's id when they accepted the job, or null after refusing. */
    public final String owner(String session, String jobId, Reply<?> reply) {
        String id = driver(session, reply);
        if (id != null && !id.equals(takenBy.get(jobId))) {
            refuse(reply, NOT_YOUR_JOB);
            return null;
        }
        return id;
    }

    public final DriverStatus status(String driverId) {
        Standing standing = standing(driverId);
        DriverStatus status = new DriverStatus();
        for (Driver driver : drivers) {
            status.name = driver.id.equals(driverId) ? driver.name : status.name;
        }
        status.online = standing.online;
        status.futureOrders = standing.futureOrders;
        status.radius = standing.radius;
        status.radiusStep = radiusStep;
        status.radiusMin = radiusMin;
        status.radiusMax = radiusMax;
        status.rides = standing.rides;
        status.distance = standing.metres;
        status.duration = standing.seconds;
        status.earned = standing.cents;
        status.currency = currency;
        status.channels = new ArrayList<>();
        for (Channel channel : channels) {
            status.channels.add(new Channel(channel.id, channel.name, !standing.channelsOff.contains(channel.id)));
        }
        for (ScheduledJob job : jobs) {
            if (!takenBy.containsKey(job.id) && !standing.seenJobs.contains(job.id)) {
                status.newScheduled++;
            }
        }
        return status;
    }

    public final int channelsOn(Standing standing) {
        int count = 0;
        for (Channel channel : channels) {
            count += standing.channelsOff.contains(channel.id) ? 0 : 1;
        }
        return count;
    }

    public final ScheduledJob job(String jobId) {
        for (ScheduledJob job : jobs) {
            if (job.id.equals(jobId)) {
                return job;
            }
        }
        return null;
    }

    /** The job as this driver sees it. */
    public final ScheduledJob view(ScheduledJob job, String driverId) {
        ScheduledJob copy = job.copy();
        copy.mine = driverId.equals(takenBy.get(job.id));
        return copy;
    }

    @Override
    public void getDriverStatus(String session, Reply<DriverStatus> reply) {
        String id = driver(session, reply);
        if (id != null) {
            answer(reply, status(id));
        }
    }

    @Override
    public void setOnline(String session, boolean online, Reply<DriverStatus> reply) {
        String id = driver(session, reply);
        if (id == null) {
            return;
        }
        if (online && channelsOn(standing(id)) == 0) {
            refuse(reply, NO_CHANNEL);
            return;
        }
        standing(id).online = online;
        answer(reply, status(id));
    }

    @Override
    public void setFutureOrders(String session, boolean receive, Reply<DriverStatus> reply) {
        String id = driver(session, reply);
        if (id != null) {
            standing(id).futureOrders = receive;
            answer(reply, status(id));
        }
    }

    @Override
    public void setWorkingRadius(String session, int radius, Reply<DriverStatus> reply) {
        String id = driver(session, reply);
        if (id != null) {
            standing(id).radius = Math.max(radiusMin, Math.min(radiusMax, radius));
            answer(reply, status(id));
        }
    }

    @Override
    public void setChannels(String session, List<String> enabledIds, Reply<DriverStatus> reply) {
        String id = driver(session, reply);
        if (id == null) {
            return;
        }
        Standing standing = standing(id);
        if (standing.online && enabledIds.isEmpty()) {
            refuse(reply, NO_CHANNEL);
            return;
        }
        standing.channelsOff.clear();
        for (Channel channel : channels) {
            if (!enabledIds.contains(channel.id)) {
                standing.channelsOff.add(channel.id);
            }
        }
        answer(reply, status(id));
    }

    @Override
    public void sendSos(String session, double latitude, double longitude, Reply<Void> reply) {
        String id = driver(session, reply);
        if (id != null) {
            alarms.add(new MapMarker(latitude, longitude, "SOS", id, 0));
            answer(reply, null);
        }
    }

    @Override
    public void getNearby(String session, double latitude, double longitude, Reply<List<MapMarker>> reply) {
        if (driver(session, reply) == null) {
            return;
        }
        List<MapMarker> around = new ArrayList<>();
        for (MapMarker m : nearby) {
            // Flat-earth distance is close enough within a city.
            double dy = (m.latitude - latitude) * 111.2;
            double dx = (m.longitude - longitude) * 111.2 * Math.cos(Math.toRadians(latitude));
            if (Math.hypot(dx, dy) <= NEARBY_KM) {
                around.add(new MapMarker(m.latitude, m.longitude, m.displayHint, m.title, m.radius));
            }
        }
        answer(reply, around);
    }

    @Override
    public void getScheduledJobs(String session, Reply<List<ScheduledJob>> reply) {
        String id = driver(session, reply);
        if (id == null) {
            return;
        }
        List<ScheduledJob> list = new ArrayList<>();
        for (ScheduledJob job : jobs) {
            String taker = takenBy.get(job.id);
            if (taker == null || taker.equals(id)) {
                list.add(view(job, id));
                standing(id).seenJobs.add(job.id);
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        answer(reply, list);
    }

    @Override
    public void acceptScheduledJob(String session, String jobId, Reply<ScheduledJob> reply) {
        String id = driver(session, reply);
        if (id == null) {
            return;
        }
        ScheduledJob job = job(jobId);
        String taker = takenBy.get(jobId);
        if (job == null || (taker != null && !taker.equals(id))) {
            refuse(reply, TAKEN);
            return;
        }
        takenBy.put(jobId, id);
        answer(reply, view(job, id));
    }

    @Override
    public void cancelScheduledJob(String session, String jobId, Reply<ScheduledJob> reply) {
        String id = owner(session, jobId, reply);
        if (id != null) {
            takenBy.remove(jobId);
            answer(reply, view(job(jobId), id));
        }
    }

    @Override
    public void startScheduledJob(String session, String jobId, Reply<String> reply) {
        String id = owner(session, jobId, reply);
        if (id != null) {
            ScheduledJob job = job(jobId);
            jobs.remove(job);
            takenBy.remove(jobId);
            answer(reply, openOrder(id, job));
        }
    }

    @Override
    public void getSubscriptions(String session, Reply<List<Subscription>> reply) {
        String id = driver(session, reply);
        if (id != null) {
            answer(reply, new ArrayList<>(standing(id).subscriptions));
        }
    }
}
