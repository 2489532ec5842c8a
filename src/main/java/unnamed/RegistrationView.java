package unnamed;

/** The registration screens' callback type. */
public interface RegistrationView extends ProcessorView {
    /**
     * Has no methods of its own; it only gives the registration screens a common callback type.
     */
    interface Callback extends ProcessorView.Callback {
    }
}
