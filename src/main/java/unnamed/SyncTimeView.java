package unnamed;

/** Asks the driver to fix the device clock or time zone, then checks again. */
public interface SyncTimeView extends ProcessorView {
    /**
     * The presenter passes null for the correct-time and time zone lines when they do not apply.
     */
    void showMessage(String message);

    void showCorrectTime(String correctTime);

    void showCorrectTimezone(String correctTimezone);

    void showIncorrectTimezone(String incorrectTimezone);

    void setWorking(boolean working);

    void setOkVisible(boolean visible);

    void setButtonsVisible(boolean visible);

    /**
     * onOk is offered only once both agree; onVerifyAgain asks the server again.
     */
    interface Actions extends ProcessorView.Callback {
        void onOk();

        void onVerifyAgain();
    }
}
