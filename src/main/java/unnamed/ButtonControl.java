/*
 * A text control that also runs a given action when clicked.
 */
package unnamed;

public interface ButtonControl extends TextControl {
    void setClickAction(Runnable action);
}
