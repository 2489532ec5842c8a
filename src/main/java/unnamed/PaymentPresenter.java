package unnamed;

import com.lanviren.taxi.newdriver.view.DriverPaymentStatusActivity;

import java.util.Arrays;
import java.util.Locale;

import static unnamed.DriverMainPresenter.money;

/**
 * The finished trip's payment: the fare with its details, the trip cost (unless fixed) and extras
 * the driver may correct, and how the passenger paid. A card order is charged by the server on
 * confirm; cash or the card terminal are taken by hand; "not paid" closes the order unpaid.
 */
public class PaymentPresenter extends OrderScreen<DriverPaymentView> implements PaymentScreen.Callback {
    public boolean details;
    /** The server's refusal, shown until the next call. */
    public String error;
    /**
     * The input dialog's text as last changed.
     */
    public String typed;

    public PaymentPresenter(Order order) {
        this.order = order;
    }

    public final void pay(String method) {
        // An earlier refusal clears when a new call starts.
        error = null;
        processor.server().payOrder(session(), order.id, method,
                call(paid -> next(new PaymentStatusPresenter(paid), DriverPaymentStatusActivity.class)));
    }

    public final void setFare(long tripCost, long extras) {
        error = null;
        // The reply only stores the order as the server now has it; nothing follows.
        processor.server().setFare(session(), order.id, tripCost, extras, call(result -> { }));
    }

    /** Asks for an amount in the currency's units; the listener gets cents. */
    public final void askAmount(String title, long cents, ValueListener<Long> then) {
        ProcessorView.InputDialogControl dialog = view.createInputDialog();
        dialog.setTitle(title);
        // Prefilled with a dot as decimal mark in any locale: 1250 cents shows 12.50.
        dialog.setInput(String.format(Locale.US, "%.2f", cents / 100.0), input -> typed = input);
        dialog.setActions(Arrays.asList(text(R.string.General_Button_Ok), text(R.string.General_Button_Cancel)), index -> {
            if (index == 0) {
                try {
                    // A comma is taken as the decimal mark, and the amount is rounded to cents:
                    // "12,5" gives 1250.
                    then.accept(Math.round(Double.parseDouble(typed.trim().replace(',', '.')) * 100));
                } catch (NumberFormatException e) {
                    // Bad input only shows a message; the listener is not called.
                    view.showMessage(text(R.string.Orders_Payment_InvalidAmount));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void tell(String message) {
        // Refusals show in the status line, not as an alert, and stay until the next call.
        error = message;
        update();
    }

    @Override
    public void render() {
        DriverPaymentView v = view;
        Order o = order;
        // The order is settled here, so there is no way back to the trip.
        v.getNavigationUp().setVisible(false);
        v.getProgressWidget().setVisible(busy);
        v.getStatusWaitText().setVisible(busy);
        v.getStatusErrorText().setVisible(error != null && !busy);
        v.getStatusErrorText().setValue(error);
        v.getTotalText().setValue(money(o.total, o.currency));
        ButtonControl cost = v.getTripCostWidget();
        cost.setValue(text(R.string.Orders_Payment_TripCost, money(o.tripCost, o.currency)));
        // The trip cost can be changed only when the taximeter sets the price.
        cost.setEnabled(!busy && o.fixedPrice == 0);
        // Corrects the trip cost and sends the extras from this render unchanged.
        cost.setClickAction(() -> askAmount(text(R.string.Orders_Payment_TripCostTitle), o.tripCost, cents -> setFare(cents, o.extras)));
        v.getFixedCostText().setVisible(o.fixedPrice > 0);
        v.getFixedCostText().setValue(text(R.string.ScheduledJob_Cost_Fixed));
        v.getDiscountText().setVisible(o.discount > 0);
        v.getDiscountText().setValue(text(R.string.Orders_Discount, money(o.discount, o.currency)));

        v.getShowDetailsButton().setValue(details);
        // The details toggle is local to this screen; no server call.
        v.getShowDetailsButton().setChangeListener(shown -> {
            details = shown;
            update();
        });
        v.getDetailsContainer().setVisible(details);
        v.getFlagDownFeeText().setValue(text(R.string.Orders_FlagDownFee, money(o.flagDownFee, o.currency)));
        // Minutes round up, as in distanceDuration.
        v.getDurationText().setValue(text(R.string.Orders_Duration, (o.duration + 59) / 60));
        v.getDistanceText().setValue(text(R.string.Orders_Distance, o.distance / 1000));
        v.getServiceText().setVisible(o.service != null);
        v.getServiceText().setValue(text(R.string.Orders_Service, o.service));
        v.getExtraInfoContainer().setVisible(o.isCard());
        v.getExtraInfoText().setValue(text(R.string.Orders_Payment_CardInfo));
        v.getTipsContainer().setVisible(o.tips > 0);
        v.getTipsText().setValue(text(R.string.Orders_Tips, money(o.tips, o.currency)));
        ButtonControl extras = v.getExtraWidget();
        extras.setValue(text(R.string.Orders_Extras, money(o.extras, o.currency)));
        extras.setEnabled(!busy);
        // Corrects the extras and sends the trip cost from this render unchanged.
        extras.setClickAction(() -> askAmount(text(R.string.Orders_Payment_ExtrasTitle), o.extras, cents -> setFare(o.tripCost, cents)));

        // Cash and the terminal stay open to a card passenger too, e.g. when the card is declined.
        v.getConfirmButton().setVisible(o.isCard());
        v.getConfirmButton().setClickAction(() -> pay("CARD"));
        v.getCashButton().setClickAction(() -> pay("CASH"));
        v.getTerminalButton().setClickAction(() -> pay("TERMINAL"));
        v.getCancelButton().setVisible(true);
        v.getCancelButton().setValue(text(R.string.Orders_NotPaid));
        // NONE closes the order unpaid.
        v.getCancelButton().setClickAction(() -> pay("NONE"));
        // All four are disabled while a call runs, so only one payment goes out at a time.
        for (ButtonControl button : Arrays.asList(v.getConfirmButton(), v.getCashButton(), v.getTerminalButton(), v.getCancelButton())) {
            button.setEnabled(!busy);
        }
    }
}
