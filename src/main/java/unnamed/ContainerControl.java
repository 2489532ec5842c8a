package unnamed;

/** What a presenter drives on any control: shown or hidden, enabled or not. */
public interface ContainerControl {
    /**
     * Hiding and disabling are independent; a hidden control keeps its enabled state.
     */
    void setVisible(boolean visible);

    void setEnabled(boolean enabled);
}
