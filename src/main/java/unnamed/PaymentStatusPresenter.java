package unnamed;

import static unnamed.DriverMainPresenter.money;

/** How the order ended and the passenger to rate; rating, or leaving, ends the order for the driver. */
public class PaymentStatusPresenter extends OrderScreen<DriverPaymentStatusView> implements PaymentScreen.Callback {
    /**
     * Kept across onStop so that render draws the stars again after the screen comes back.
     */
    public float stars;

    public PaymentStatusPresenter(Order order) {
        this.order = order;
    }

    public final void rate() {
        // The bar's control only sets a value; the stars the driver chose are read from the bar.
        stars = ((RatingBarBinding<?>) view.getRatingBar()).view.getRating();
        // The server takes whole stars, so 3.5 is sent as 4 and 2.4 as 2. The order ends only once
        // the rating reply arrives.
        processor.server().rateOrder(session(), order.id, Math.round(stars), call(rated -> endOrder()));
    }

    /** Stars chosen and not sent yet are drawn again on the next start. */
    @Override
    public void onStop() {
        stars = ((RatingBarBinding<?>) view.getRatingBar()).view.getRating();
    }

    @Override
    public void render() {
        DriverPaymentStatusView v = view;
        // Any status other than PAID shows as an error.
        boolean paid = order.status == Order.Status.PAID;
        v.status().bind(paid ? StatusTextControl.Status.SUCCESS : StatusTextControl.Status.ERROR);
        v.status().setValue(text(R.string.Orders_PaymentResult, paymentText(order), money(order.total, order.currency)));
        v.getNameText().setValue(order.passengerName);
        v.getAvatarWidget().setValue(new RemotePhoto(order.passengerPhoto));
        v.getRatingBar().setValue(stars);
        v.getRateButton().setEnabled(!busy);
        v.getRateButton().setClickAction(this::rate);
        // Going up ends the order without sending a rating.
        v.getNavigationUp().setClickAction(this::endOrder);
    }
}
