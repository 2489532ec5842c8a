package unnamed;

/** Tabs; the listener hears the position the user picks, not the presenter's selectTab. */
public interface TabsControl extends ContainerControl {
    /**
     * Selects without telling the change listener.
     */
    void selectTab(int position);

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    void setChangeListener(ValueListener<Integer> listener);
}
