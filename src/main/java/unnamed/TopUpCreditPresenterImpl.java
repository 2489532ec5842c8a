/*
 * Redraws the whole top-up screen from the presenter's fields on each render and reattaches the
 * handlers every time. render casts the callback, so it must be a TopUpPresenter.
 */
package unnamed;

import android.app.Activity;

/** Draws the top-up screen from the TopUpPresenter that is its callback and binds the controls to it. */
public class TopUpCreditPresenterImpl implements TopUpCreditPresenter {
    public final Activity activity;
    public final DriverTopUpView view;
    public final DriverCreditContract.Callback callback;

    public TopUpCreditPresenterImpl(Activity activity, DriverTopUpView view, DriverCreditContract.Callback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void render() {
        TopUpPresenter topUp = (TopUpPresenter) callback;
        PaymentCard card = topUp.card;
        view.getNavigationUp().setClickAction(topUp::close);
        EditTextControl amount = view.getEditAmountView();
        amount.setValue(topUp.amountText);
        amount.setChangeListener(topUp::setAmount);
        amount.setEnabled(!topUp.busy);
        // With no card, the label shows progress while busy and the no-card text otherwise.
        view.getPaymentMethodTextView().setValue(card != null ? card.typeName() + " " + card.number()
                : activity.getString(topUp.busy ? R.string.General_Progress : R.string.Account_TopUp_NoCard));
        view.getProgressView().setVisible(topUp.busy);
        view.getSuccessView().setVisible(topUp.done != null);
        view.getSuccessView().setValue(topUp.done);
        // An out-of-range amount wins over a stored error; with MIN 1 and MAX 500, the range
        // message names those two bounds.
        String error = topUp.outOfRange ? activity.getString(R.string.Account_TopUp_Range, TopUpPresenter.MIN, TopUpPresenter.MAX) : topUp.error;
        view.getErrorView().setVisible(error != null);
        view.getErrorView().setValue(error);
        // Adding needs an idle presenter, a valid amount and a card, because addCredit unboxes
        // amount and reads the card's token.
        view.getAddCreditButton().setEnabled(!topUp.busy && topUp.amount != null && card != null);
        view.getAddCreditButton().setClickAction(topUp::addCredit);
    }
}
