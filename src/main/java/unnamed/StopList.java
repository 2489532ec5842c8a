/*
 * Presents an order's stops as address rows and as map markers. The order is read from the
 * supplier on every call, so the list follows the current order. Rows before nextStop are disabled
 * to show them as passed, and a tap hands the stop to onTap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An order's stops for an AddressAdapter, passed ones grayed, and as map places. */
public class StopList implements ItemsPresenter<AddressAdapter.AddressRow> {
    public final Supplier<Order> order;
    public final ValueListener<Order.Stop> onTap;

    public StopList(Supplier<Order> order, ValueListener<Order.Stop> onTap) {
        this.order = order;
        this.onTap = onTap;
    }

    @Override
    public int size() {
        // No order means an empty list, so bind and onItemClicked are not asked for rows.
        return order.get() == null ? 0 : order.get().stops.size();
    }

    @Override
    public void bind(int position, AddressAdapter.AddressRow row) {
        Order.Stop stop = order.get().stops.get(position);
        row.getAddressText().setValue(stop.line2 == null ? stop.line1 : stop.line1 + ", " + stop.line2);
        // With nextStop 2, rows 0 and 1 are disabled and the rest enabled.
        row.getRow().setEnabled(position >= order.get().nextStop);
    }

    @Override
    public void onItemClicked(int position) {
        onTap.accept(order.get().stops.get(position));
    }

    /** The stop the driver heads to is marked current. */
    public static List<MapMarker> markers(Order order) {
        List<MapMarker> markers = new ArrayList<>();
        for (int i = 0; order != null && i < order.stops.size(); i++) {
            Order.Stop stop = order.stops.get(i);
            // Example: three stops with nextStop 1 give PICKUP_LOCATION,
            // MIDDLE_DROPOFF_CURRENT_LOCATION and FINAL_DROPOFF_LOCATION; a single stop counts as
            // PICKUP.
            String hint = i == 0 ? "PICKUP" : i == order.stops.size() - 1 ? "FINAL_DROPOFF" : "MIDDLE_DROPOFF";
            markers.add(new MapMarker(stop.latitude, stop.longitude,
                    hint + (i == order.nextStop ? "_CURRENT_LOCATION" : "_LOCATION"), stop.line1, 0));
        }
        return markers;
    }
}
