package unnamed;

/** Top-up of the driver's credit: amount, payment method, result. */
public interface DriverTopUpView extends ProcessorView {
    TextControl getErrorView();

    TextControl getPaymentMethodTextView();

    ButtonControl getAddCreditButton();

    /**
     * The amount is typed here; typing is reported through the field's change listener.
     */
    EditTextControl getEditAmountView();

    ContainerControl getProgressView();

    TextControl getSuccessView();

    /**
     * The view creates the presenter that handles the top-up.
     */
    TopUpCreditPresenter createPresenter();
}
