package unnamed;

/** Registration sent: a message and ways on (ok, exit, another account). */
public interface DriverRegistrationCompletedView extends ProcessorView {
    ContainerControl progress();

    ButtonControl okButton();

    ButtonControl exitButton();

    /**
     * Leaves this registration to sign in with another account.
     */
    ButtonControl switchAccountButton();

    ButtonControl navigation();

    TextControl message();
}
