/*
 * Polls the dispatch server for the active order and draws it on the on-the-way screen. load
 * schedules the next refresh before each fetch, so polling goes on after failed replies until
 * onStop or close removes it. Each answer is stored in order and passed to follow, which may move
 * on to payment or end the order, and then update runs. render makes the interactor, map presenter
 * and map listener once per view instance and rebinds the controls on each pass. Driver actions go
 * through OrderScreen.call, which marks the screen busy until the reply.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.lanviren.taxi.newdriver.view.DriverPaymentActivity;
import com.lanviren.taxi.newdriver.view.DriverPaymentStatusActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.StatusTextControl.Status;

import static unnamed.DriverMainPresenter.money;

/**
 * The driver's running order (state.activeOrderId) through its steps: to the pickup, waiting, the
 * trip and its stops. While the screen shows, the order is fetched again every few seconds for the
 * taximeter and for what the passenger changes; a finished order goes on to its payment.
 */
public class OnTheWayPresenter extends OrderScreen<DriverOnTheWayView> implements DriverOnTheWayView.DriverOnTheWayCallbacks {
    /**
     * Five seconds between fetches; each load restarts this wait.
     */
    public static final long REFRESH_MS = 5000;

    /**
     * Bound to the main looper, so each refresh runs on the thread that may touch the view.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can match and cancel the pending refresh.
     */
    public final Runnable refresh = this::load;
    /**
     * The view the interactor and map were made for; render compares it with view to notice a new
     * view instance.
     */
    public DriverOnTheWayView shownOn;
    public DriverOnTheWayView.DriverOnTheWayPresenter interactor;
    /**
     * Order is read through a supplier, so the list sees the latest fetched order; interactor is
     * read when a stop is handed back, so render must have set it by then.
     */
    public final StopList stops = new StopList(() -> order, stop -> interactor.navigate(stop));
    public MapPresenter map;
    /**
     * Kept here so the traffic choice carries over to a new view.
     */
    public boolean traffic;
    /** The navigate button replays its label animation when shown, so it is set only on a change. */
    public Boolean navigateShown;
    /** Why the last refresh failed; the warning until one succeeds. */
    public String error;

    @Override
    public void onStart() {
        super.onStart();
        // Fetches at once instead of waiting the first interval.
        load();
    }

    @Override
    public void onStop() {
        // Only stops polling; order and error stay until onStart loads again.
        handler.removeCallbacks(refresh);
    }

    @Override
    public void close() {
        // Cancels the pending refresh first, so no fetch runs for a closed screen.
        handler.removeCallbacks(refresh);
        super.close();
    }

    public final void load() {
        // Removing first keeps a single pending refresh however often load runs, e.g. the timer
        // and the refresh button together.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_MS);
        processor.server().getOrder(session(), processor.state.activeOrderId, DispatchServer.reply(result -> {
            // A screen closed or gone meanwhile has left the order to the next one.
            if (view == null) {
                return;
            }
            // Clearing error lets render fall back to the order's own warning.
            error = null;
            order = result;
            // follow runs first, so an order that has moved on leaves this screen before it is
            // drawn again.
            follow();
            update();
        }, message -> {
            // A failed refresh keeps the last order and shows the message as the warning.
            error = message;
            update();
        }));
    }

    /** A finished order goes on to payment; one that is over leaves for the flow's screen. */
    public final void follow() {
        // Any status not listed leaves the screen as it is.
        switch (order.status) {
            case FINISHED:
                next(new PaymentPresenter(order), DriverPaymentActivity.class);
                break;
            case PAID:
            case UNPAID:
                next(new PaymentStatusPresenter(order), DriverPaymentStatusActivity.class);
                break;
            case CANCELLED:
                // A fee of 0 gives the plain notice; otherwise the fee is shown in the order's
                // currency.
                String notice = order.cancellationFee > 0
                        ? text(R.string.Orders_Cancelled_Fee, money(order.cancellationFee, order.currency))
                        : text(R.string.Orders_Cancelled);
                // follow also runs from call replies, which do not check for a view.
                if (view != null) {
                    view.showLongMessage(notice);
                }
                endOrder();
                break;
        }
    }

    public final void advance() {
        // On success, call stores the new order before follow reads its status.
        processor.server().advanceOrder(session(), order.id, call(result -> follow()));
    }

    public final void askCancel() {
        ProcessorView.DialogControl dialog = view.createDialog(ProcessorView.DialogType.ALERT);
        dialog.setMessage(text(R.string.Orders_Cancel_Question));
        dialog.setActions(Arrays.asList(text(R.string.Orders_Cancel), text(R.string.Orders_Keep)), index -> {
            // Index 0 is the cancel action; the other only closes the dialog.
            if (index == 0) {
                processor.server().cancelOrder(session(), order.id, call(result -> follow()));
            }
        });
        dialog.show();
    }

    public final Order.Stop nextStop() {
        // Clamps past-the-end indexes: with 3 stops, nextStop 3 gives stops[2]. Needs at least one
        // stop.
        return order.stops.get(Math.min(order.nextStop, order.stops.size() - 1));
    }

    /** The alarm goes out from the device's place, else from the stop the driver heads to. */
    public final void sendSos() {
        Location here = BaseMapFragment.getLastLocation(processor.context);
        Order.Stop stop = order == null ? null : nextStop();
        // With neither a location nor an order, NaN goes as both coordinates.
        processor.server().sendSos(session(), here != null ? here.getLatitude() : stop != null ? stop.latitude : Double.NaN,
                here != null ? here.getLongitude() : stop != null ? stop.longitude : Double.NaN,
                DispatchServer.reply(result -> tell(text(R.string.Main_Sos_Sent)), this::tell));
    }

    @Override
    public void tell(String message) {
        // Shows a short message instead of the base alert, and nothing when no view is attached.
        if (view != null) {
            view.showShortMessage(message);
        }
    }

    @Override
    public ItemsPresenter<AddressAdapter.AddressRow> getAddresses() {
        return stops;
    }

    @Override
    public List<MapMarker> getMapPlaces() {
        return StopList.markers(order);
    }

    /** No working radius while driving an order. */
    @Override
    public double getWorkingRadius() {
        return 0;
    }

    @Override
    public void render() {
        DriverOnTheWayView v = view;
        // A new view instance gets its own interactor and map; resetting navigateShown makes the
        // navigate button be set on it.
        if (shownOn != v) {
            shownOn = v;
            navigateShown = null;
            interactor = v.createPresenter();
            map = v.createMapPresenter();
            v.addMapUpdateListener(map::setMap);
        }
        v.getNavigationUp().setClickAction(this::close);
        // Traffic is pushed to map and toggle on each render, so a new view starts in the kept
        // state.
        map.showTraffic(traffic);
        map.update();
        v.trafficToggle().setValue(traffic);
        v.trafficToggle().setChangeListener(shown -> {
            traffic = shown;
            map.showTraffic(shown);
        });
        v.sosButton().setClickAction(this::sendSos);
        // Progress shows while a call runs or before the first order arrives.
        v.toolbarProgress().setVisible(busy || order == null);
        v.toolbarRightButton().setValue(text(R.string.Orders_Refresh));
        v.toolbarRightButton().setClickAction(this::load);
        // A refresh error outranks the order's warning.
        String warning = error != null ? error : order != null ? order.warning : null;
        v.warningText().setVisible(warning != null);
        v.warningText().setValue(warning);

        Order o = order;
        // By enum order, OFFERED through STARTED count as running; FINISHED and later do not.
        boolean running = o != null && o.status.compareTo(Order.Status.STARTED) <= 0;
        boolean started = running && o.status == Order.Status.STARTED;
        boolean arrived = running && o.status == Order.Status.ARRIVED;
        v.addressContainer().setVisible(running);
        v.passengerInfoContainer().setVisible(running);
        v.messageContainer().setVisible(running && o.message != null);
        v.taximeterContainer().setVisible(started);
        // Cancelling is offered only before the trip starts.
        v.cancelButton().setVisible(running && !started);
        v.statusText().setVisible(running);
        v.pickupTimeText().setVisible(running && o.status == Order.Status.ACCEPTED);
        v.swipeButton().setEnabled(running && !busy);
        // The null check comes first because != here unboxes navigateShown.
        if (navigateShown == null || navigateShown != running) {
            navigateShown = running;
            v.navigateButton().setVisible(running);
        }
        // Everything below needs a running order with at least one stop.
        if (!running) {
            return;
        }
        Order.Stop next = nextStop();
        // With 3 stops, nextStop 2 or more makes last true.
        boolean last = o.nextStop >= o.stops.size() - 1;
        interactor.showStops(o.stops, o.nextStop);
        v.toolbarTitle().setValue(text(started ? R.string.Orders_Title_Started
                : arrived ? R.string.Orders_Title_Arrived : R.string.Orders_Title_Accepted));
        v.statusText().setValue(arrived ? text(R.string.Orders_Status_Waiting, time(o.arrivedAt))
                : text(R.string.Orders_Status_DriveTo, next.line1));
        v.pickupTimeText().setValue(time(o.pickupAt));
        // Each render replaces the action with one for the current next stop.
        v.addressContainer().setClickAction(() -> v.addMapUpdateListener(m -> m.moveCamera(next.latitude, next.longitude, MapPresenterImpl.ZOOM)));
        v.navigateButton().setClickAction(() -> interactor.navigate(next));

        v.passengerName().setValue(o.passengerName);
        v.passengerInfoPhoto().setValue(new RemotePhoto(o.passengerPhoto));
        v.passengerMessage().setVisible(o.comment != null);
        v.passengerMessage().setValue(o.comment);
        v.callButton().setClickAction(() -> interactor.dial(o.passengerPhone));
        v.messageButton().setClickAction(() -> interactor.sendMessage(o.passengerPhone));
        v.passengerPhoto().setValue(new RemotePhoto(o.passengerPhoto));
        v.messageText().setValue(o.message);

        // Red when the trip runs past its estimate, or the meter passes the fixed price.
        v.timeText().setValue(text(R.string.Orders_Clock, o.duration / 60, o.duration % 60));
        // Duration 125 s shows as 2 and 5, and only turns red when an estimate exists and is
        // passed.
        v.timeText().bind(o.estimatedDuration > 0 && o.duration > o.estimatedDuration ? Status.ERROR : Status.NORMAL);
        v.distanceText().setValue(text(R.string.Main_Totals_Distance, o.distance / 1000));
        v.moneyText().setValue(money(o.tripCost, o.currency));
        // With fixedPrice 1000, fees 300+500+150=950 give SUCCESS and 1100 give ERROR; fixedPrice
        // 0 stays NORMAL.
        v.moneyText().bind(o.fixedPrice == 0 ? Status.NORMAL
                : o.flagDownFee + o.distanceFee + o.timeFee > o.fixedPrice ? Status.ERROR : Status.SUCCESS);

        // ACCEPTED shows Arrived, ARRIVED shows Start, and STARTED shows Stop, or Finish on the
        // last stop.
        v.swipeButton().setValue(text(arrived ? R.string.Orders_Swipe_Start : !started ? R.string.Orders_Swipe_Arrived
                : last ? R.string.Orders_Swipe_Finish : R.string.Orders_Swipe_Stop));
        // False only while the trip runs to its last stop.
        v.swipeToggle().setValue(!(started && last));
        v.swipeButton().setClickAction(this::advance);
        v.cancelButton().setValue(text(R.string.Orders_Cancel));
        v.cancelButton().setEnabled(!busy);
        v.cancelButton().setClickAction(this::askCancel);
    }
}
