package unnamed;

/** A text field; the listener hears what the user types, not the presenter's setValue. */
public interface EditTextControl extends TextControl {
    /**
     * In EditTextBinding a new listener replaces the previous one, and null stops the reports.
     */
    void setChangeListener(ValueListener<String> listener);
}
