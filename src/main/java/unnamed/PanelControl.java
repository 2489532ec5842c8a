package unnamed;

/** A panel that slides between a collapsed and an expanded place. */
public interface PanelControl {
    interface Listener {
        void onClick();
    }

    void setVisible(boolean visible);

    void collapse();

    void expand();

    /**
     * A click is the only event a listener hears.
     */
    void setListener(Listener listener);
}
