package unnamed;

/**
 * An offer the server pushed: the driver accepts it by entering the minutes to the pickup, or
 * declines it by going back. An accepted order becomes the running one.
 */
public class TimeInputPresenter extends OrderScreen<TimeInputView> implements TimeInputView.Actions {
    public static final int MAX_MINUTES = 60;
    /**
     * Starts empty, which gives 0 minutes, so confirm starts disabled.
     */
    public String time = "";

    public TimeInputPresenter(Order offer) {
        order = offer;
    }

    /** Whole minutes from 1 to MAX_MINUTES, else 0. */
    public final int minutes() {
        try {
            // Surrounding blanks are allowed. "15.5" or "abc" throw and give 0, and so do "0" and
            // "61".
            int minutes = Integer.parseInt(time.trim());
            return minutes >= 1 && minutes <= MAX_MINUTES ? minutes : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onTimeChanged(String time) {
        this.time = time;
        view.setConfirmEnabled(!busy && minutes() > 0);
    }

    @Override
    public void onConfirm() {
        // Repeats the button's rule, so a call with a bad time or while busy sends nothing.
        if (minutes() > 0 && !busy) {
            processor.server().acceptOrder(session(), order.id, minutes(), call(accepted -> {
                // The accepted order's id is stored and saved before the screen closes, so the
                // next step finds it as the running order.
                processor.state.activeOrderId = accepted.id;
                processor.storage.save();
                close();
                processor.proceed();
            }));
        }
    }

    /** The offer is declined; the screen goes whatever the server answers. */
    @Override
    public void onBack() {
        processor.server().declineOrder(session(), order.id, DispatchServer.reply(result -> close(), message -> close()));
    }

    @Override
    public void render() {
        // Expects at least one stop; the first one's line1 names the pickup.
        view.setLabel(text(R.string.Orders_PickupMinutes, order.stops.get(0).line1, MAX_MINUTES));
        view.setTime(time);
        view.setConfirmEnabled(!busy && minutes() > 0);
    }
}
