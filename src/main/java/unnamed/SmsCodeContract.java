package unnamed;

/** Entry of the code sent by SMS, with a resend timer and a "no SMS" way out. */
public interface SmsCodeContract extends ProcessorView {
    void callNumber(String number);

    /**
     * Times are in ms; SmsCodePresenter passes the time still left as elapsed, and a null hint
     * when not waiting.
     */
    void showTimeLine(boolean visible, long duration, long elapsed, String hint);

    void setNoSmsButton(boolean visible, String label);

    void setProgressVisible(boolean visible);

    /**
     * The presenter never passes a code longer than maxCodeLength.
     */
    void setCode(String code, int maxCodeLength);

    HintClient getHintClient();

    void setMessage(String message);

    void setTryAgainVisible(boolean visible);

    interface Presenter extends ProcessorView.Callback {
        void onCodeChanged(String code);

        void onNoSmsClicked();

        void onTryAgainClicked();

        void onTermsClicked();

        void onBackClicked();
    }
}
