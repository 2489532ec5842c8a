package unnamed;

/** The driver's credit balance with ways to top up, send, pay out and see the history. */
public interface DriverCreditInfoView extends ProcessorView {
    TextControl getAmountView();

    ButtonControl getSendCreditButton();

    TextControl getNotificationButton();

    /**
     * Builds the balance text; maxDecreaseAmount is boxed, so it may be null.
     */
    String formatAmount(String amount, String currency, Double maxDecreaseAmount);

    ButtonControl getPaymentMethodsButton();

    ButtonControl getTransactionHistoryButton();

    ButtonControl getPayoutButton();

    ButtonControl getAddCreditButton();
}
