package unnamed;

/**
 * The toolbar's up control: click() runs the presenter's action unless disabled; the screen
 * decides what showing and hiding it means.
 */
public abstract class UpButton implements ButtonControl {
    public Runnable action;
    public boolean enabled = true;
    // An up arrow shows no text; the label is only kept.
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
    public void setValue(String value) {
        this.value = value;
    }

    public void click() {
        if (enabled && action != null) {
            action.run();
        }
    }
}
