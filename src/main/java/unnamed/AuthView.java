/*
 * The presenter sets the phone, its country code and progress; Callback carries typing, taps and
 * the Google sign-in outcome back.
 */
package unnamed;

/** Sign-in form: phone number with its country, or a Google account. */
public interface AuthView extends ProcessorView {
    void setPhone(String phone);

    void setCountryCode(String code);

    PresenterBridge getPresenterBridge();

    void showProgress(boolean enabled);

    /**
     * AuthPresenter passes the account the server refused and the token to drop, with false for
     * both flags.
     */
    void startOAuth(OAuthProvider provider, String excludedAccount, String oldToken, boolean mustPick, boolean direct);

    interface Callback extends ProcessorView.Callback {
        void onOAuthFailed(OAuthProvider provider, Throwable error);

        void onOAuthToken(OAuthProvider provider, String token, String accountName);

        void onBack();

        void onCountryCodeClick(String countryCode);

        void onOAuthClick(OAuthProvider provider);

        void onSignIn();

        void onPhoneChanged(String phone);
    }
}
