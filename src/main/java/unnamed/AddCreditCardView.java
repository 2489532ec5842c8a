/*
 * The presenter drives the form through the setters, pushing values, field visibility, locking,
 * progress and messages, and the view reports each edit, focus change, button press, scan and
 * cancellation back through Callback.
 */
package unnamed;

/** Credit card form, typed or scanned with the camera. */
public interface AddCreditCardView extends ProcessorView {
    /**
     * These are the only three fields showValidationError can mark; the card number and holder
     * fields have no error entry here.
     */
    enum ValidationError {
        CVV_INVALID,
        EXPIRE_DATE_INVALID,
        POSTAL_CODE_INVALID
    }

    void startCardScan();

    void focusCardNumber();

    void setFieldsLocked(boolean locked);

    void setSkipVisible(boolean visible);

    void setSubmitEnabled(boolean enabled);

    void setHintVisible(boolean visible);

    void showProgress(boolean show);

    void setExpireDate(String expireDate);

    void setCardNumber(String cardNumber);

    /**
     * The postal code's hint travels with its value and visibility, so one call sets all three.
     */
    void setPostalCode(String postalCode, boolean visible, String hint);

    /**
     * The name, email and DNI setters each set the value together with whether the field shows.
     */
    void setCardHolderName(String name, boolean visible);

    void setCardHolderEmail(String email, boolean visible);

    void setCardHolderDni(String dni, boolean visible);

    void setCvv(String cvv);

    void showMessage(String message, boolean isSuccess);

    void showValidationError(ValidationError error);

    interface Callback extends ProcessorView.Callback {
        void onExpireDateFocusChanged(boolean hasFocus);

        void onCvvFocusChanged(boolean hasFocus);

        void onPostalCodeFocusChanged(boolean hasFocus);

        void onSubmit();

        void onSkip();

        void onCameraClicked();

        void onBack();

        void onCardScanned();

        void onCardNumberChanged(String cardNumber);

        void onExpireDateChanged(String expireDate);

        void onCvvChanged(String cvv);

        void onPostalCodeChanged(String postalCode);

        void onProgressCancelled();

        void onCardHolderNameChanged(String name);

        void onCardHolderEmailChanged(String email);

        void onCardHolderDniChanged(String dni);
    }
}
