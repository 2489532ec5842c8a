package unnamed;

/** An on/off control; the listener hears the user's changes, not the presenter's setValue. */
public interface ToggleControl extends ContainerControl, ValueControl<Boolean> {
    /**
     * Replaces any earlier listener.
     */
    void setChangeListener(ValueListener<Boolean> listener);
}
