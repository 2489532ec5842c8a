/*
 * Shows one ended order. render copies the order's fields into the view and hides the tips,
 * extras, cancellation fee and channel rows when their value is zero or absent. It binds the fee
 * lines that fees() builds and, once the view hands over the map, places the stop markers and
 * centres on the first stop. The stops list recentres the same map on whichever stop is clicked.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static unnamed.DriverMainPresenter.money;

/** One ended order: passenger, stops on the list and the map, and what it cost, fee by fee. */
public class RecentOrderPresenter extends OrderScreen<DriverRecentOrderView> implements DriverRecentOrderView.Callback {
    /**
     * The order is read through a supplier each time it is needed; clicking a stop registers a
     * fresh map listener that moves the camera to that stop at the shared zoom.
     */
    public final StopList stops = new StopList(() -> order,
            stop -> view.setMapListener(map -> map.moveCamera(stop.latitude, stop.longitude, MapPresenterImpl.ZOOM)));

    public RecentOrderPresenter(Order order) {
        this.order = order;
    }

    @Override
    public ItemsPresenter<AddressAdapter.AddressRow> getAddresses() {
        return stops;
    }

    public final List<Pair<FeeItem, ItemStyle>> fees() {
        Order o = order;
        List<Pair<FeeItem, ItemStyle>> fees = new ArrayList<>();
        // A fixed price replaces the three metered parts. For example, with fixedPrice 1500 only
        // the fixed line is added, and flag-down, distance and time are skipped even if they are
        // nonzero. The metered parts appear only when there is no fixed price and tripCost is
        // positive.
        if (o.fixedPrice > 0) {
            fee(fees, R.string.ScheduledJob_Cost_Fixed, o.fixedPrice);
        } else if (o.tripCost > 0) {
            fee(fees, R.string.Orders_Fee_FlagDown, o.flagDownFee);
            fee(fees, R.string.Orders_Fee_Distance, o.distanceFee);
            fee(fees, R.string.Orders_Fee_Time, o.timeFee);
        }
        fee(fees, R.string.Orders_Fee_Extras, o.extras);
        fee(fees, R.string.Orders_Fee_Tips, o.tips);
        // Negated so the discount reads as a deduction; a zero discount is still dropped by fee.
        fee(fees, R.string.Orders_Fee_Discount, -o.discount);
        fee(fees, R.string.Orders_Fee_Cancellation, o.cancellationFee);
        // The total is always appended last and in TOTAL style, even when it is zero, so the list
        // is never empty.
        fees.add(new Pair<>(new FeeItem(text(R.string.Orders_Fee_Total), money(o.total, o.currency)), ItemStyle.TOTAL));
        return fees;
    }

    /** A fee of zero is left out. */
    public final void fee(List<Pair<FeeItem, ItemStyle>> fees, int name, long cents) {
        if (cents != 0) {
            fees.add(new Pair<>(new FeeItem(text(name), money(cents, order.currency)), ItemStyle.NORMAL));
        }
    }

    @Override
    public void render() {
        DriverRecentOrderView v = view;
        Order o = order;
        v.getNavigationUp().setClickAction(this::close);
        v.date().setValue(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(o.createdAt)));
        v.passengerName().setValue(o.passengerName);
        v.passengerPhoto().setValue(new RemotePhoto(o.passengerPhoto));
        v.totalCost().setValue(money(o.total, o.currency));
        v.paymentStatus().setValue(paymentText(o));
        v.tips().setVisible(o.tips > 0);
        v.tips().setValue(text(R.string.Orders_Tips, money(o.tips, o.currency)));
        v.extras().setVisible(o.extras > 0);
        v.extras().setValue(text(R.string.Orders_Extras, money(o.extras, o.currency)));
        v.cancellationFee().setVisible(o.cancellationFee > 0);
        v.cancellationFee().setValue(text(R.string.Orders_CancellationFee, money(o.cancellationFee, o.currency)));
        v.channelName().setVisible(o.channel != null);
        v.channelName().setValue(text(R.string.ScheduledJob_Channel, o.channel));
        v.distanceDuration().setValue(distanceDuration(o));
        List<Pair<FeeItem, ItemStyle>> fees = fees();
        // Fees are bound by position from 0 in the order fees() returns them.
        for (int i = 0; i < fees.size(); i++) {
            v.fees().bind(i, fees.get(i));
        }
        // Precondition: the order has at least one stop, otherwise get(0) throws
        // IndexOutOfBoundsException.
        Order.Stop pickup = o.stops.get(0);
        // Marker and camera work waits until the view calls this listener with its map.
        v.setMapListener(map -> {
            map.setMarkers(StopList.markers(o));
            map.moveCamera(pickup.latitude, pickup.longitude, MapPresenterImpl.ZOOM);
        });
    }
}
