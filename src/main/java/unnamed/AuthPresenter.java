package unnamed;

import com.lanviren.taxi.android.presentation.RegionPickerActivity;
import com.lanviren.taxi.android.presentation.SmsCodeActivity;

/**
 * The phone sign-in: the number as the form formats it, the region picker, the code request, and
 * Google accounts. A Google account the server refused is left out of the next pick.
 */
public class AuthPresenter extends ScreenCallback<AuthView> implements AuthView.Callback {
    public String phone;
    public boolean busy;
    public boolean filled;
    /**
     * Set only when the server refuses a Google sign-in, and not cleared in this class, so later
     * picks keep leaving that account out.
     */
    public String refusedAccount;
    public String refusedToken;

    @Override
    public void attach(AuthView view) {
        // A form made again (as on a rotation) keeps the typed digits but not their country.
        super.attach(view);
        filled = false;
    }

    @Override
    public void render() {
        if (!filled) {
            // The last driver's phone at first, then what was typed; a start of the same form keeps it.
            filled = true;
            view.setPhone(phone != null ? phone : processor.state.phone);
        }
        view.showProgress(busy);
    }

    @Override
    public void onPhoneChanged(String phone) {
        this.phone = phone;
    }

    @Override
    public void onCountryCodeClick(String countryCode) {
        processor.show(new RegionPickerPresenter(this, countryCode), RegionPickerActivity.class);
    }

    public void onRegionChosen(String regionCode) {
        if (view != null) {
            view.setCountryCode(regionCode);
        }
    }

    @Override
    public void onSignIn() {
        // A second tap while a code request is running is dropped.
        if (busy) {
            return;
        }
        busy = true;
        update();
        // Captured so that the code screen gets the number that was actually sent, even if the
        // field changes meanwhile.
        String requested = phone;
        processor.server().requestCode(requested, new DispatchServer.Reply<CodeRequest>() {
            @Override
            public void onResult(CodeRequest request) {
                // Cleared before the code screen opens, so this form is usable again when the user
                // comes back.
                busy = false;
                update();
                processor.show(new SmsCodePresenter(requested, request), SmsCodeActivity.class);
            }

            @Override
            public void onError(String message) {
                failed(message);
            }
        });
    }

    @Override
    public void onOAuthClick(OAuthProvider provider) {
        // A token the screen kept after it closed never reached the server; it is cleared like a
        // refused one, so the account gives a fresh token.
        TokenStore tokens = processor.appComponent.tokenStore;
        // Read before the store is cleared on the next line, or the kept token would be lost.
        String kept = tokens.get("com.google");
        tokens.save("com.google", null);
        // A token the server refused takes precedence over one kept in the store.
        view.startOAuth(provider, refusedAccount, refusedToken != null ? refusedToken : kept, false, false);
    }

    @Override
    public void onOAuthToken(OAuthProvider provider, String token, String accountName) {
        busy = true;
        update();
        processor.server().signInWithGoogle(accountName, token, new DispatchServer.Reply<SignIn>() {
            @Override
            public void onResult(SignIn signIn) {
                // A profile or company list may open; logging out there comes back to this form.
                busy = false;
                update();
                // Failures during that choice end as a notice on this form, through failed.
                processor.choose(signIn, null, AuthPresenter.this::failed);
            }

            @Override
            public void onError(String message) {
                // Remembered so the next onOAuthClick leaves this account out and drops its token.
                refusedAccount = accountName;
                refusedToken = token;
                failed(message);
            }
        });
    }

    @Override
    public void onOAuthFailed(OAuthProvider provider, Throwable error) {
        // A null error means the user cancelled the pick rather than that it failed.
        failed(text(error == null ? R.string.Auth_Toast_GoogleCancelled : R.string.Auth_Toast_GoogleFailed));
    }

    /**
     * Clears busy so another sign-in can start; notice shows the message.
     */
    public final void failed(String message) {
        busy = false;
        notice(message);
    }

    @Override
    public void onBack() {
        // Back lets the processor move on rather than only closing this form.
        processor.proceed();
    }
}
