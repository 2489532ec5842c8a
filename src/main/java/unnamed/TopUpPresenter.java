package unnamed;

/**
 * Adding credit: the amount is checked as it is typed, the wallet's main card is charged through
 * the payment provider, and the approved payment is credited by the server. The screen's own
 * presenter (TopUpCreditPresenterImpl) draws this state.
 */
public class TopUpPresenter extends AccountScreen<DriverTopUpView> implements DriverCreditContract.Callback {
    public static final int MIN = 1;
    public static final int MAX = 500;

    public TopUpCreditPresenter screen;
    public DriverTopUpView screenView;
    public Credit credit;
    public PaymentCard card;
    public String amountText = "";
    public Double amount;
    /**
     * True for text that is not blank but is not a valid amount in range.
     */
    public boolean outOfRange;
    /** What the last top-up added, once it is done. */
    public String done;

    @Override
    public void onStart() {
        processor.server().getCredit(session(), reply(result -> {
            credit = result;
            // Cards are asked for only once the credit is in, so credit.currency is set whenever a
            // card is.
            processor.server().getCards(session(), reply(cards -> {
                card = null;
                for (PaymentCard each : cards) {
                    // Only verified, unexpired cards count. The first one is taken, and a later
                    // one replaces it only if it is main. With A usable and B usable and main, B
                    // is chosen. With none usable, card stays null.
                    card = each.verified && !each.expired && (card == null || each.main) ? each : card;
                }
            }));
        }));
        // The requests are started before the base start.
        super.onStart();
    }

    @Override
    public void render() {
        // A new activity (e.g. after a rotation) makes a new screen presenter.
        if (screenView != view) {
            screenView = view;
            // Each new view gets its own screen presenter; the old one drew a view that is gone.
            screen = view.createPresenter();
        }
        screen.render();
    }

    public final void setAmount(String text) {
        Double value = Credit.parse(text);
        amountText = text;
        // MIN and MAX are inclusive: "500" passes and "500.01" does not. Text that Credit.parse
        // cannot read gives null.
        amount = value != null && value >= MIN && value <= MAX ? value : null;
        // Blank text is not out of range, so an emptied field shows no error.
        outOfRange = !text.trim().isEmpty() && amount == null;
        // Typing clears the last result and error.
        done = null;
        error = null;
        update();
    }

    public final void addCredit() {
        // Unboxing needs a non-null amount, which the button's rule ensures. The copy keeps the
        // charged and credited amount fixed while the field changes.
        double value = amount;
        busy = true;
        update();
        processor.billing().charge(card.token, value, credit.currency, answer -> {
            // A null id means the provider did not approve the charge; declined holds its message.
            if (answer.id == null) {
                busy = false;
                error = answer.declined;
                update();
                return;
            }
            // The server credits the account only with the payment id the provider approved.
            processor.server().topUp(session(), value, answer.id, reply(result -> {
                credit = result;
                done = text(R.string.Account_TopUp_Done, Credit.format(value, result.currency), Credit.format(result.balance, result.currency));
                // Clears the field so the same top-up is not sent twice by mistake.
                amountText = "";
                amount = null;
            }));
        });
    }
}
