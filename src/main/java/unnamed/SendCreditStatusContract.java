package unnamed;

/** Result of a credit transfer, with ok, cancel and try again. */
public interface SendCreditStatusContract extends ProcessorView {
    /**
     * The title is a StatusTextControl, so its style follows the transfer's outcome.
     */
    StatusTextControl getTitleView();

    TextControl getErrorDescriptionView();

    TextControl getPhoneNumberView();

    TextControl getNameView();

    TextControl getAmountView();

    ButtonControl getOkButton();

    ButtonControl getCancelButton();

    ButtonControl getTryAgainButton();

    TextControl getPlateNumberView();
}
