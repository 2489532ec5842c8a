package unnamed;

/** The bank's 3-D Secure page for a new card. */
public interface Card3DSecureView extends ProcessorView {
    void loadUrl(String url);

    interface Callback extends ProcessorView.Callback {
        /**
         * Called when the bank page reports that the check has finished.
         */
        void onRequestCompleted();
    }
}
