package unnamed;

public abstract class NavigationControl extends UpButton {
}
