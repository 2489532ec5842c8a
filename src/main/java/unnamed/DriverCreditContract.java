package unnamed;

/** The credit screens' (info, top-up) callback type. */
public interface DriverCreditContract extends ProcessorView {
    /**
     * Adds nothing to ProcessorView.Callback; it names the callback the credit screens share.
     */
    interface Callback extends ProcessorView.Callback {
    }
}
