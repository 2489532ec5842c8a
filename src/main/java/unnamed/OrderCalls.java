package unnamed;

import java.util.List;

/**
 * Dispatch-server calls of the orders (see DispatchServer). Each answers the order as it is after
 * the call.
 */
public interface OrderCalls {
    /** The server pushes the driver's offers here, one at a time while no order of theirs runs. */
    void listenForOffers(String sessionToken, ValueListener<Order> listener);

    void acceptOrder(String sessionToken, String orderId, int pickupMinutes, DispatchServer.Reply<Order> reply);

    void declineOrder(String sessionToken, String orderId, DispatchServer.Reply<Order> reply);

    /**
     * The running order's screen calls this every REFRESH_MS while it shows.
     */
    void getOrder(String sessionToken, String orderId, DispatchServer.Reply<Order> reply);

    /** On to the next step: arrived, started, each stop reached, finished. */
    void advanceOrder(String sessionToken, String orderId, DispatchServer.Reply<Order> reply);

    void cancelOrder(String sessionToken, String orderId, DispatchServer.Reply<Order> reply);

    /**
     * Both amounts are in cents, as Order keeps money.
     */
    void setFare(String sessionToken, String orderId, long tripCost, long extras, DispatchServer.Reply<Order> reply);

    /** CARD charges the passenger; CASH and TERMINAL record money taken; NONE closes it unpaid. */
    void payOrder(String sessionToken, String orderId, String method, DispatchServer.Reply<Order> reply);

    void rateOrder(String sessionToken, String orderId, int stars, DispatchServer.Reply<Order> reply);

    /** Ended orders, newest first. */
    void recentOrders(String sessionToken, int offset, int count, DispatchServer.Reply<List<Order>> reply);
}
