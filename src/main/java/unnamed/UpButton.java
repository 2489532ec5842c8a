package unnamed;

/**
 * A screen's up or back control without a view of its own: click() runs the presenter's action
 * unless disabled; visibility and label are only kept, and a screen overrides setVisible to show
 * its arrow.
 */
public class UpButton implements ButtonControl {
    public Runnable action;
    public boolean enabled = true;
    public boolean visible = true;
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
        // Only stored; nothing is shown unless a screen overrides this.
        this.visible = visible;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public void click() {
        // A disabled button, or one with no action, ignores the click.
        if (enabled && action != null) {
            action.run();
        }
    }
}
