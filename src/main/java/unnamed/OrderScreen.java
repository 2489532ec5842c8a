package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Base of the order screens: the order they show, server calls for it whose answers redraw the
 * screen, the way on to the next screen, and the texts of distance and time.
 */
public abstract class OrderScreen<V extends ProcessorView> extends ScreenCallback<V> {
    public Order order;
    /**
     * True from the moment a call is made until its answer; the screens disable their actions
     * meanwhile.
     */
    public boolean busy;

    /** How the screen tells the driver a message, such as why the server refused: an alert unless overridden. */
    public void tell(String message) {
        alert(null, message);
    }

    /** A reply that takes the new order, then runs the step that follows and redraws. */
    public final DispatchServer.Reply<Order> call(ValueListener<Order> then) {
        // Busy and redrawn when the reply is made, before the server answers.
        busy = true;
        update();
        return DispatchServer.reply(result -> {
            busy = false;
            // The new order is stored before then runs, so then also sees it in order.
            order = result;
            then.accept(result);
            update();
        }, message -> {
            busy = false;
            update();
            // The message comes after the redraw; an override that stores it and redraws shows it
            // with busy already off.
            tell(message);
        });
    }

    /** This screen gives way to the next one of the order. */
    public final void next(ScreenCallback<?> callback, Class<? extends android.app.Activity> activity) {
        // Closes first, so this screen is done before the next one shows.
        close();
        processor.show(callback, activity);
    }

    /** The order is over for the driver: back to the flow's screen (the main screen). */
    public final void endOrder() {
        // Cleared and saved before moving on, so a restart does not reopen the ended order.
        processor.state.activeOrderId = null;
        processor.storage.save();
        close();
        processor.proceed();
    }

    public final String distanceDuration(Order order) {
        // Minutes round up: 61 seconds show as 2; distance goes from metres to kilometres.
        return text(R.string.Orders_DistanceDuration, order.distance / 1000, (order.duration + 59) / 60);
    }

    /** How an ended order was paid, or that it was not. */
    public final String paymentText(Order o) {
        if (o.status == Order.Status.CANCELLED) {
            return text(R.string.Orders_Cancelled_Short);
        }
        return text(o.paidBy == null ? R.string.Orders_NotPaid : "CARD".equals(o.paidBy) ? R.string.Orders_Paid_Card
                : "CASH".equals(o.paidBy) ? R.string.Orders_Paid_Cash : R.string.Orders_Paid_Terminal);
    }

    public final String time(long millis) {
        // Server millis shown in the device's time zone and locale, short style.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
    }
}
