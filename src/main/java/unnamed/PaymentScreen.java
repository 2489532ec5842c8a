package unnamed;

/** The payment screens' (payment, payment status) callback type. */
public interface PaymentScreen extends ProcessorView {
    /**
     * Adds nothing to ProcessorView.Callback; it marks the callbacks of the payment screens.
     */
    interface Callback extends ProcessorView.Callback {
    }
}
