package unnamed;

/** A button with a click action and a hold action that repeats while the button is held. */
public interface LongPressButtonControl extends ContainerControl {
    void setOnClickAction(Runnable action);

    /**
     * Runs first after the long-press delay, then again while held.
     */
    void setOnHoldAction(Runnable action);
}
