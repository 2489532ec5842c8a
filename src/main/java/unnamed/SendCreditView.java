package unnamed;

/** Sending credit to another driver: recipient, amount and notes. */
public interface SendCreditView extends ProcessorView {
    /**
     * A container, so progress is shown or hidden through its visibility.
     */
    ContainerControl getToolbarProgress();

    NotesControl getNotesField();

    ButtonControl getOkButton();

    AmountControl getAmountField();

    TextControl getAmountTextView();

    TextControl getPlateNumberView();

    TextControl getPhoneNumberView();

    TextControl getNameView();
}
