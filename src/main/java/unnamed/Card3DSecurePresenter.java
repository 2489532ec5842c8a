package unnamed;

/**
 * The bank's 3-D Secure page for a new card; when the page reports completion the payment provider
 * is asked for the result and the server marks the card checked.
 */
public class Card3DSecurePresenter extends AccountScreen<Card3DSecureView> implements Card3DSecureView.Callback {
    public final PaymentCard card;
    public final String pageUrl;
    public Card3DSecureView shown;

    public Card3DSecurePresenter(PaymentCard card, String pageUrl) {
        this.card = card;
        this.pageUrl = pageUrl;
    }

    @Override
    public void render() {
        // Set on every render because a new activity brings a new view.
        view.getNavigationUp().setClickAction(this::close);
        // Each new activity loads the page once.
        if (shown != view) {
            shown = view;
            view.loadUrl(pageUrl);
        }
        showError();
    }

    @Override
    public void onRequestCompleted() {
        processor.billing().complete3ds(card.token, answer -> {
            // A result id means the check passed; otherwise the decline text becomes the screen's
            // error.
            if (answer.id != null) {
                // Closes only after the server has marked the card verified.
                processor.server().changeCard(session(), card.id, AccountCalls.CardChange.VERIFIED, reply(cards -> close()));
            } else {
                error = answer.declined;
                update();
            }
        });
    }
}
