package unnamed;

/** A page asking to turn something on: title, image, message and two buttons. */
public interface TurnOnView extends ProcessorView {
    TextControl getTitleView();

    ImageControl getImageView();

    TextControl getMessageView();

    /**
     * The presenter sets the label and action on every render.
     */
    ButtonControl getPositiveButton();

    ButtonControl getNegativeButton();
}
