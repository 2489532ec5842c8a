/*
 * Gathers an amount and notes for a transfer to one recipient, fetching the sender's credit first
 * so the amount can be checked against the balance. send posts the transfer, and finish opens the
 * nested Status screen with the formatted amount and any failure text. From Status, try again
 * closes only the status, cancel also closes this form, and done after success closes the search
 * too.
 */
package unnamed;

import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditStatusActivity;

/**
 * Sending credit to the chosen driver: an amount within the balance and notes; the outcome opens
 * the status screen (its callback is the nested Status).
 */
public class SendCreditPresenter extends AccountScreen<SendCreditView> implements SendCreditContract.Presenter {
    public final RecipientSearchPresenter search;
    public final Recipient recipient;
    /**
     * Balance and currency; null until fetched, and cleared again after a failed transfer.
     */
    public Credit credit;
    public String amountText = "";
    /**
     * The accepted amount, or null when amountText is not a positive number within the balance.
     */
    public Double amount;
    public String notes = "";

    public SendCreditPresenter(RecipientSearchPresenter search, Recipient recipient) {
        this.search = search;
        this.recipient = recipient;
    }

    @Override
    public void render() {
        // The fetch starts whenever the balance is unknown, nothing is running and no error is
        // shown, so clearing credit is enough to fetch it again.
        if (credit == null && !busy && error == null) {
            processor.server().getCredit(session(), reply(result -> {
                credit = result;
                // Rechecks text typed before the balance arrived.
                setAmount(amountText);
            }));
        }
        view.getNameView().setValue(recipient.name);
        view.getPhoneNumberView().setValue(recipient.phone);
        view.getPlateNumberView().setValue(recipient.plate);
        view.getAmountTextView().setValue(credit == null ? null : text(R.string.Account_Send_Amount, Credit.format(credit.balance, credit.currency)));
        view.getAmountField().setValue(amountText);
        view.getAmountField().setChangeListener(this::setAmount);
        view.getNotesField().setValue(notes);
        view.getNotesField().setChangeListener(text -> notes = text);
        view.getToolbarProgress().setVisible(busy);
        view.getOkButton().setEnabled(!busy && amount != null);
        view.getOkButton().setClickAction(this::send);
        view.getNavigationUp().setVisible(!busy);
        view.getNavigationUp().setClickAction(this::close);
        showError();
    }

    public final void setAmount(String text) {
        Double value = Credit.parse(text);
        amountText = text;
        // With a balance of 50, "20" gives 20, while "60", "0" or unparsable text give null, which
        // disables OK.
        amount = value != null && value > 0 && credit != null && value <= credit.balance ? value : null;
        update();
    }

    public final void send() {
        busy = true;
        update();
        // Blank or whitespace-only notes are sent as null.
        processor.server().sendCredit(session(), recipient.driverId, amount, notes.trim().isEmpty() ? null : notes.trim(), DispatchServer.reply(result -> {
            credit = result;
            finish(null);
        }, this::finish));
    }

    public final void finish(String failure) {
        busy = false;
        // Runs before credit is cleared, because the amount is formatted with its currency.
        processor.show(new Status(Credit.format(amount, credit.currency), failure), DriverSendCreditStatusActivity.class);
        // After a refusal the balance is asked again, as it may have changed.
        credit = failure == null ? credit : null;
        update();
    }

    /** The transfer's outcome; after a failure it offers to try again or cancel. */
    public class Status extends AccountScreen<SendCreditStatusContract> implements SendCreditContract.Presenter {
        public final String sent;
        public final String failure;

        public Status(String sent, String failure) {
            this.sent = sent;
            this.failure = failure;
        }

        @Override
        public void render() {
            boolean ok = failure == null;
            view.getTitleView().setValue(text(ok ? R.string.Account_Send_Done : R.string.Account_Send_Failed));
            view.getTitleView().bind(ok ? StatusTextControl.Status.SUCCESS : StatusTextControl.Status.ERROR);
            view.getAmountView().setValue(sent);
            view.getNameView().setValue(recipient.name);
            view.getPhoneNumberView().setValue(recipient.phone);
            view.getPlateNumberView().setValue(recipient.plate);
            view.getErrorDescriptionView().setValue(failure);
            view.getErrorDescriptionView().setVisible(!ok);
            view.getOkButton().setVisible(ok);
            view.getOkButton().setClickAction(this::done);
            view.getTryAgainButton().setVisible(!ok);
            // Closes only the status, returning to the form with the amount and notes kept.
            view.getTryAgainButton().setClickAction(this::close);
            view.getCancelButton().setVisible(!ok);
            view.getCancelButton().setClickAction(this::cancel);
            view.getNavigationUp().setClickAction(ok ? this::done : this::cancel);
        }

        /** Back to the credit overview. */
        public final void done() {
            // Closes the status and the form, then the search as well.
            cancel();
            search.close();
        }

        /** Back to the search. */
        public final void cancel() {
            close();
            SendCreditPresenter.this.close();
        }
    }
}
