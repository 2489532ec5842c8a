package unnamed.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DispatchServer.Reply;
import unnamed.DriverStatus;
import unnamed.Order;
import unnamed.Order.Status;
import unnamed.ScheduledJob;
import unnamed.ValueListener;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): orders from offer to payment,
 * their taximeter and fare, and the drivers' recent jobs. Offers, the passenger's doings and card
 * approvals come from a test's calls.
 */
public abstract class OrderDesk extends DriverDesk {
    public static final long FLAG_DOWN_FEE = 300, PER_KM = 120, PER_MINUTE = 30, NO_SHOW_FEE = 500;
    public static final long NO_SHOW_WAIT_MS = 5 * 60000;
    public static final int MAX_PICKUP_MINUTES = 60;
    // Route time is estimated at 30 km/h.
    public static final double ESTIMATE_SPEED = 30 / 3.6;

    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, ValueListener<Order>> offerListeners = new HashMap<>();
    public final Set<String> pushed = new HashSet<>();
    public final Set<String> approvedCards = new HashSet<>();

    // Calls a test makes: what the passenger and the dispatcher do.

    /** The template's passenger, stops, payment, price and channel, offered to one driver. */
    public Order offerOrder(String driverId, Order template) {
        Order order = open(driverId, template);
        deliver(driverId);
        return order.copy();
    }

    /** The driver's device reports this many metres driven on the trip. */
    public void drive(String orderId, double metres) {
        orders.get(orderId).distance += metres;
    }

    /** The passenger replaces the stops not passed yet. */
    public void changeStops(String orderId, Order.Stop... stops) {
        Order order = orders.get(orderId);
        order.stops = new ArrayList<>(order.stops.subList(0, order.nextStop));
        order.stops.addAll(Arrays.asList(stops));
        estimate(order).warning = "The passenger changed the route";
    }

    public void sendPassengerMessage(String orderId, String text) {
        orders.get(orderId).message = text;
    }

    public void cancelByPassenger(String orderId) {
        end(orders.get(orderId), Status.CANCELLED);
    }

    public void tip(String orderId, long cents) {
        Order order = orders.get(orderId);
        order.tips += cents;
        total(order);
    }

    /** Card charges are declined unless a test approves the order's card. */
    public void approveCard(String orderId) {
        approvedCards.add(orderId);
    }

    // The app's calls.

    public void listenForOffers(String sessionToken, ValueListener<Order> listener) {
        Driver driver = driverOf(sessionToken);
        if (driver != null) {
            offerListeners.put(driver.id, listener);
            deliver(driver.id);
        }
    }

    /** Offers held while the driver was offline go out once they are online. */
    @Override
    public void setOnline(String sessionToken, boolean online, Reply<DriverStatus> reply) {
        super.setOnline(sessionToken, online, reply);
        Driver driver = driverOf(sessionToken);
        if (driver != null) {
            deliver(driver.id);
        }
    }

    public void acceptOrder(String sessionToken, String orderId, int pickupMinutes, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.OFFERED);
        if (order == null) {
            return;
        }
        if (pickupMinutes < 1 || pickupMinutes > MAX_PICKUP_MINUTES) {
            refuse(reply, "The pickup time must be 1 to " + MAX_PICKUP_MINUTES + " minutes");
            return;
        }
        order.status = Status.ACCEPTED;
        order.pickupAt = now() + pickupMinutes * 60000L;
        answer(reply, order.copy());
    }

    public void declineOrder(String sessionToken, String orderId, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.OFFERED);
        if (order != null) {
            end(order, Status.DECLINED);
            answer(reply, order.copy());
        }
    }

    public void getOrder(String sessionToken, String orderId, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply);
        if (order != null) {
            answer(reply, taximeter(order).copy());
        }
    }

    public void advanceOrder(String sessionToken, String orderId, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.ACCEPTED, Status.ARRIVED, Status.STARTED);
        if (order == null) {
            return;
        }
        if (order.status == Status.ACCEPTED) {
            order.status = Status.ARRIVED;
            order.arrivedAt = now();
        } else if (order.status == Status.ARRIVED) {
            order.status = Status.STARTED;
            order.startedAt = now();
            order.nextStop = 1;
        } else if (order.nextStop < order.stops.size() - 1) {
            order.nextStop++;
        } else {
            taximeter(order).status = Status.FINISHED;
            order.finishedAt = now();
            order.nextStop = order.stops.size();
        }
        order.warning = null;
        answer(reply, order.copy());
    }

    public void cancelOrder(String sessionToken, String orderId, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.ACCEPTED, Status.ARRIVED);
        if (order == null) {
            return;
        }
        // A passenger who does not come within the wait pays for the driver's time.
        if (order.status == Status.ARRIVED && now() - order.arrivedAt >= NO_SHOW_WAIT_MS) {
            order.cancellationFee = NO_SHOW_FEE;
            order.total = NO_SHOW_FEE;
        }
        end(order, Status.CANCELLED);
        answer(reply, order.copy());
    }

    public void setFare(String sessionToken, String orderId, long tripCost, long extras, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.FINISHED);
        if (order == null) {
            return;
        }
        if (tripCost < 0 || extras < 0) {
            refuse(reply, "Amounts can't be negative");
        } else if (order.fixedPrice > 0 && tripCost != order.fixedPrice) {
            refuse(reply, "The price of this order is fixed");
        } else {
            order.tripCost = tripCost;
            order.extras = extras;
            answer(reply, total(order).copy());
        }
    }

    public void payOrder(String sessionToken, String orderId, String method, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.FINISHED);
        if (order == null) {
            return;
        }
        if ("CARD".equals(method) && !(order.isCard() && approvedCards.contains(orderId))) {
            refuse(reply, "The passenger's card was declined");
            return;
        }
        if (!"NONE".equals(method)) {
            order.paidBy = method;
        }
        end(order, order.paidBy == null ? Status.UNPAID : Status.PAID);
        recordRide(order.driverId, order.distance, order.duration, order.paidBy == null ? 0 : order.total);
        answer(reply, order.copy());
    }

    public void rateOrder(String sessionToken, String orderId, int stars, Reply<Order> reply) {
        Order order = mine(sessionToken, orderId, reply, Status.PAID, Status.UNPAID);
        if (order == null) {
            return;
        }
        if (stars < 1 || stars > 5) {
            refuse(reply, "Choose 1 to 5 stars");
            return;
        }
        order.rating = stars;
        answer(reply, order.copy());
    }

    public void recentOrders(String sessionToken, int offset, int count, Reply<List<Order>> reply) {
        String driverId = driver(sessionToken, reply);
        if (driverId == null) {
            return;
        }
        List<Order> ended = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.driverId.equals(driverId) && order.status.compareTo(Status.PAID) >= 0 && order.status != Status.DECLINED) {
                ended.add(order.copy());
            }
        }
        ended.sort((a, b) -> Long.compare(b.finishedAt, a.finishedAt));
        answer(reply, new ArrayList<>(ended.subList(Math.min(offset, ended.size()), Math.min(offset + count, ended.size()))));
    }

    // The desk's own work.

    /** The session's own order in one of the given steps (any step when none given), or a refusal. */
    public final Order mine(String sessionToken, String orderId, Reply<?> reply, Status... steps) {
        String driverId = driver(sessionToken, reply);
        Order order = orders.get(orderId);
        if (driverId == null) {
            return null;
        } else if (order == null || !order.driverId.equals(driverId)) {
            refuse(reply, "There is no such order");
        } else if (steps.length > 0 && !Arrays.asList(steps).contains(order.status)) {
            refuse(reply, order.status == Status.CANCELLED ? "The passenger cancelled the order"
                    : "The order is " + order.status.name().toLowerCase() + " already");
        } else {
            return order;
        }
        return null;
    }

    /** The running trip's time, and its price from the tariff unless the price is fixed. */
    public final Order taximeter(Order order) {
        if (order.status == Status.STARTED) {
            order.duration = (now() - order.startedAt) / 1000;
            order.flagDownFee = FLAG_DOWN_FEE;
            order.distanceFee = Math.round(order.distance / 1000 * PER_KM);
            order.timeFee = order.duration * PER_MINUTE / 60;
            order.tripCost = order.fixedPrice > 0 ? order.fixedPrice
                    : order.flagDownFee + order.distanceFee + order.timeFee;
            total(order);
        }
        return order;
    }

    public final Order total(Order order) {
        order.total = Math.max(0, order.tripCost + order.extras + order.tips - order.discount);
        return order;
    }

    public final void end(Order order, Status status) {
        order.status = status;
        order.finishedAt = now();
        deliver(order.driverId);
    }

    /** A scheduled job the driver starts is an accepted order with the job's pickup time. */
    @Override
    protected String openOrder(String driverId, ScheduledJob job) {
        Order order = new Order();
        order.stops.add(new Order.Stop(job.pickup, job.pickupDetails, job.pickupLat, job.pickupLon));
        if (job.dropOff != null) {
            order.stops.add(new Order.Stop(job.dropOff, job.dropOffDetails, job.dropOffLat, job.dropOffLon));
        }
        order.passengerName = job.passengerName;
        order.passengerPhone = job.passengerPhone;
        order.passengerPhoto = job.passengerPhoto;
        order.comment = job.message;
        order.channel = job.channel;
        order.paymentMethod = "CASH";
        order.fixedPrice = "FIXED".equals(job.costType) ? job.cost : 0;
        order = open(driverId, order);
        order.status = Status.ACCEPTED;
        order.pickupAt = job.time;
        return order.id;
    }

    /** A new order for the driver, offered to them. */
    public final Order open(String driverId, Order template) {
        Order order = template.copy();
        order.id = "R" + (100000 + random.nextInt(900000));
        order.driverId = driverId;
        order.status = Status.OFFERED;
        order.createdAt = now();
        order.currency = currency;
        orders.put(order.id, estimate(order));
        return order;
    }

    /** The trip time along the stops. */
    public final Order estimate(Order order) {
        double route = 0;
        for (int i = 1; i < order.stops.size(); i++) {
            route += metres(order.stops.get(i - 1), order.stops.get(i));
        }
        order.estimatedDuration = Math.round(route / ESTIMATE_SPEED);
        return order;
    }

    /**
     * Pushes the driver's next offer while they are online, no order of theirs runs and no offer
     * pushed to them waits for its answer: offers come one at a time.
     */
    public final void deliver(String driverId) {
        ValueListener<Order> listener = offerListeners.get(driverId);
        if (listener == null || !standing(driverId).online) {
            return;
        }
        Order next = null;
        for (Order order : orders.values()) {
            if (order.driverId.equals(driverId)) {
                if (order.status.compareTo(Status.OFFERED) > 0 && order.status.compareTo(Status.FINISHED) <= 0
                        || order.status == Status.OFFERED && pushed.contains(order.id)) {
                    return;
                }
                if (order.status == Status.OFFERED && next == null) {
                    next = order.copy();
                }
            }
        }
        if (next != null && pushed.add(next.id)) {
            Order offer = next;
            handler.post(() -> listener.accept(offer));
        }
    }

    public static double metres(Order.Stop a, Order.Stop b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
