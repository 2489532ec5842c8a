package unnamed;

/** The close control of a screen; without a toolbar icon of its own it only keeps visibility. */
public class CloseButtonControl extends UpButton {
    public boolean visible = true;

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
