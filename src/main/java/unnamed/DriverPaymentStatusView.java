package unnamed;

/** After payment: the passenger, the payment status and the rating to give. */
public interface DriverPaymentStatusView extends ProcessorView {
    TextControl getNameText();

    AvatarControl getAvatarWidget();

    /**
     * The rating to give the passenger, kept as a Float.
     */
    ValueControl<Float> getRatingBar();

    ButtonControl getRateButton();

    StatusTextControl status();
}
