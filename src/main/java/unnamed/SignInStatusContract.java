/*
 * View and presenter contract of the sign-in status screen. The presenter pushes progress, the
 * reconnect text, error and message, the button list and the update switch. The view reports the
 * switch, button clicks and back.
 */
package unnamed;

import java.util.List;

/** Outcome of signing in (waiting, error, update needed) with the buttons that lead on. */
public interface SignInStatusContract extends ProcessorView {
    enum ImageMode {
        DEMO_MODE_ENABLED,
        PROD_MODE_ENABLED
    }

    void setProgressVisible(boolean visible);

    void setReconnectText(String reconnectText);

    void showMessage(String message);

    void setErrorAndMessage(String errorTitle, String message);

    void setButtons(List<SignInButtonType> buttonTypes);

    void setUpdateSwitchVisible(boolean visible);

    void setImageMode(ImageMode imageMode);

    interface Presenter extends ProcessorView.Callback {
        void setShowUpdateAvailable(boolean show);

        void onBackClicked();

        void onButtonClicked(SignInButtonType buttonType);
    }
}
