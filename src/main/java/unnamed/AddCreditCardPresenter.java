/*
 * Keeps each field's raw text and re-renders the whole form from it on update(). Each change
 * handler normalizes its field, writes it back only when the text changed or came from a scan, and
 * recomputes whether submit is enabled. onSubmit first asks the billing processor for a token,
 * then saves the card on the dispatch server through reply(), which tracks busy and error. The
 * attempt counter makes the billing answer of a cancelled submit be ignored.
 */
package unnamed;

import com.lanviren.taxi.android.presentation.credit_card.card3DS.Card3DSecureActivity;

/**
 * Adding a card, typed or scanned: the fields are formatted as they change and checked when left;
 * submit asks the payment provider, whose approval puts the card in the wallet (a card its bank
 * still has to check goes on to the 3-D Secure page); a decline offers to skip.
 */
public class AddCreditCardPresenter extends AccountScreen<AddCreditCardView> implements AddCreditCardView.Callback {
    public String number = "";
    public String expireDate = "";
    public String cvv = "";
    public String postalCode = "";
    public String holderName = "";
    public String holderEmail = "";
    public String holderDni = "";
    /** Set before a scan's values arrive; those are in no field yet, so each is written there. */
    public boolean scanned;
    public boolean focused;
    /**
     * The decline text of the last submit; while it is set, render shows it in place of the error
     * and shows the skip option.
     */
    public String declined;
    /** Counts submits, so the answer to a cancelled one is dropped. */
    public int attempt;

    @Override
    public void render() {
        // The card number field is focused only on the first render, not on every update.
        if (!focused) {
            focused = true;
            view.focusCardNumber();
        }
        view.setCardNumber(CardTextFormat.formatNumber(number));
        view.setExpireDate(expireDate);
        view.setCvv(cvv);
        view.setPostalCode(postalCode, true, text(R.string.Account_Card_PostalCode));
        view.setCardHolderName(holderName, true);
        // The e-mail and national id are asked only in regions that need them.
        view.setCardHolderEmail(holderEmail, false);
        view.setCardHolderDni(holderDni, false);
        view.setHintVisible(!scanned);
        view.setFieldsLocked(busy);
        view.showProgress(busy);
        view.setSkipVisible(declined != null);
        view.showMessage(declined != null ? declined : error, false);
        view.setSubmitEnabled(!busy && isComplete());
    }

    public final boolean isComplete() {
        // Requires a number CardTextFormat accepts, an expiry that parses, a CVV of at least three
        // digits, and a non-blank postal code and name; the e-mail and national id never count.
        return CardTextFormat.isValidNumber(number) && CardTextFormat.expiry(expireDate) != null && cvv.length() >= 3
                && !postalCode.trim().isEmpty() && !holderName.trim().isEmpty();
    }

    @Override
    public void onCardNumberChanged(String cardNumber) {
        // Keeps at most 19 digits and always writes the field back, since the field shows the
        // formatted form of those digits rather than the raw text.
        number = CardTextFormat.digits(cardNumber, 19);
        view.setCardNumber(CardTextFormat.formatNumber(number));
        view.setSubmitEnabled(!busy && isComplete());
    }

    @Override
    public void onExpireDateChanged(String date) {
        expireDate = CardTextFormat.formatExpireDate(date);
        // The field is rewritten only when formatting changed the text or the value came from a
        // scan; otherwise the typed text is left as it is.
        if (scanned || !expireDate.equals(date)) {
            view.setExpireDate(expireDate);
        }
        view.setSubmitEnabled(!busy && isComplete());
    }

    @Override
    public void onCvvChanged(String text) {
        cvv = CardTextFormat.digits(text, 4);
        if (scanned || !cvv.equals(text)) {
            view.setCvv(cvv);
        }
        view.setSubmitEnabled(!busy && isComplete());
    }

    @Override
    public void onPostalCodeChanged(String text) {
        postalCode = text;
        if (scanned) {
            view.setPostalCode(postalCode, true, text(R.string.Account_Card_PostalCode));
        }
        view.setSubmitEnabled(!busy && isComplete());
    }

    @Override
    public void onCardHolderNameChanged(String name) {
        holderName = name;
        view.setSubmitEnabled(!busy && isComplete());
    }

    @Override
    public void onCardHolderEmailChanged(String email) {
        holderEmail = email;
    }

    @Override
    public void onCardHolderDniChanged(String dni) {
        holderDni = dni;
    }

    @Override
    public void onExpireDateFocusChanged(boolean hasFocus) {
        // A field left empty is not flagged; only a non-empty date that the expiry check rejects
        // is flagged.
        if (!hasFocus && !expireDate.isEmpty() && CardTextFormat.expiry(expireDate) == null) {
            view.showValidationError(AddCreditCardView.ValidationError.EXPIRE_DATE_INVALID);
        }
    }

    @Override
    public void onCvvFocusChanged(boolean hasFocus) {
        if (!hasFocus && !cvv.isEmpty() && cvv.length() < 3) {
            view.showValidationError(AddCreditCardView.ValidationError.CVV_INVALID);
        }
    }

    @Override
    public void onPostalCodeFocusChanged(boolean hasFocus) {
        // For example, "ab " trims to two characters and is flagged, while an empty field is not.
        if (!hasFocus && !postalCode.isEmpty() && postalCode.trim().length() < 3) {
            view.showValidationError(AddCreditCardView.ValidationError.POSTAL_CODE_INVALID);
        }
    }

    @Override
    public void onCameraClicked() {
        view.startCardScan();
    }

    @Override
    public void onCardScanned() {
        scanned = true;
        update();
    }

    @Override
    public void onSubmit() {
        // Read below as month then year; submit is enabled only when this parses.
        int[] expiry = CardTextFormat.expiry(expireDate);
        int submit = ++attempt;
        busy = true;
        declined = null;
        update();
        processor.billing().addCard(number, expiry[0], expiry[1], cvv, postalCode.trim(), answer -> {
            // For example, this submit makes attempt 1; a cancel raises it to 2, so the billing
            // answer for submit 1 is dropped when it arrives.
            if (submit != attempt) {
                return;
            }
            // No token means a decline: the form unlocks, and the decline text is shown with the
            // skip option.
            if (answer.id == null) {
                busy = false;
                declined = answer.declined;
                update();
                return;
            }
            PaymentCard card = new PaymentCard();
            card.token = answer.id;
            card.type = CardTextFormat.typeOf(number);
            // Only the token and the last four digits go to the server, never the full number.
            card.last4 = number.substring(number.length() - 4);
            card.month = expiry[0];
            card.year = expiry[1];
            card.owner = holderName.trim();
            // A card that has a 3-D Secure page is saved as unverified.
            card.verified = answer.pageUrl == null;
            processor.server().addCard(session(), card, reply(cards -> {
                close();
                // The wallet shows the card as waiting until its page is done.
                for (PaymentCard added : cards) {
                    // The saved card is matched in the server's list by the billing token, so the
                    // page opens for the server's copy of the card.
                    if (answer.pageUrl != null && added.token.equals(card.token)) {
                        processor.show(new Card3DSecurePresenter(added, answer.pageUrl), Card3DSecureActivity.class);
                    }
                }
            }));
        });
    }

    @Override
    public void onSkip() {
        close();
    }

    @Override
    public void onBack() {
        close();
    }

    @Override
    public void onProgressCancelled() {
        // Raising attempt makes a pending billing answer be ignored; a server save already in
        // flight still completes through reply() and closes the form.
        attempt++;
        busy = false;
        update();
    }
}
