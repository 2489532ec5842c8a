package unnamed;

/** Back and up of a screen: handleBack() runs the presenter's action unless disabled. */
public class BackHandler implements ButtonControl {
    public Runnable action;
    public boolean enabled = true;
    public boolean visible = true;
    // Back has no text; the label is only kept.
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

    public void handleBack() {
        if (enabled && action != null) {
            action.run();
        }
    }
}
