package unnamed;

/** Up navigation of a screen without an up arrow: trigger() runs the action unless disabled. */
public class NavigationUpBinding implements ButtonControl {
    public Runnable action;
    public boolean enabled = true;
    public boolean visible = true;
    // There is no view; visibility and label are only kept.
    public String value;

    @Override
    public void setClickAction(Runnable action) {
        this.action = action;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public void trigger() {
        if (enabled && action != null) {
            action.run();
        }
    }
}
