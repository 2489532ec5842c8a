package unnamed;

/** Entry of a time value with a confirm button. */
public interface TimeInputView extends ProcessorView {
    void setLabel(String label);

    void setTime(String time);

    void setConfirmEnabled(boolean enabled);

    interface Actions extends ProcessorView.Callback {
        /**
         * Gets the raw text as typed; the presenter checks it.
         */
        void onTimeChanged(String time);

        void onConfirm();

        void onBack();
    }
}
