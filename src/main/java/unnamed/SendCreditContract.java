package unnamed;

/** The send-credit screens' presenter type. */
public interface SendCreditContract extends ProcessorView {
    /**
     * The type shared by the send screen and its nested status screen.
     */
    interface Presenter extends ProcessorView.Callback {
    }
}
