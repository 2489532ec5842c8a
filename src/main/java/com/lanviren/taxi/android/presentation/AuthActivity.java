/*
 * Runs the sign-in screen: a phone field with a country picker, a phone sign-in button and a
 * Google sign-in button, with each user action forwarded through sendCallback. On every edit, the
 * phone text is formatted for the selected country and reported by submitPhone. Google sign-in is
 * a chain of steps. startOAuth either requests a token at once or opens an account picker, the
 * picker and authorization results return through onActivityResult, and the token outcome arrives
 * in googleAuthCallback. With no callback attached, most outcomes close the activity instead. The
 * pending token request is kept in authTask so onDestroy can cancel it and onResume can decide
 * whether to stay open.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.presentation.widget.ProgressButton;

import unnamed.Actor;
import unnamed.ActivityPresenterBridge;
import unnamed.ActivityUtils;
import unnamed.AuthView;
import unnamed.BaseView;
import unnamed.ChildManager;
import unnamed.EditTextUtils;
import unnamed.GoogleAuth;
import unnamed.R;
import unnamed.OAuthProvider;
import unnamed.PhoneNumbers;
import unnamed.PresenterBridge;
import unnamed.TextChangedWatcher;

public class AuthActivity extends ProcessorActivity<Actor, ChildManager, AuthView.Callback>
                          implements AuthView {

    public EditText phoneField;
    public TextView countryCodeButton;
    /**
     * Set only through applyCountry, which swaps null for the default country, so after onCreate
     * submitPhone and setCountryCode can dereference it without a check.
     */
    public PhoneNumbers.Country country;
    public ProgressButton signInButton;
    public View googleSignInButton;
    public ActivityPresenterBridge presenterBridge;
    /**
     * Non-null while a Google token request is pending. It stops onResume from closing a detached
     * activity, and both branches of googleAuthCallback clear it.
     */
    public AsyncTask<Void, Void, Void> authTask;
    /**
     * Account picked in the account picker; it is sent along with the token so the callback knows
     * which account the token belongs to.
     */
    public String googleAccountName;

    /**
     * Receives errors from the account picker started in startOAuth; with no callback attached,
     * the error is dropped and the activity stays open.
     */
    public final GoogleAuth.ErrorListener googleErrorListener = (error) -> {
        if (isAttached()) {
            sendCallback(callback -> callback.onOAuthFailed(OAuthProvider.Google, error));
        }
    };

    public final GoogleAuth.TokenCallback googleAuthCallback = new GoogleAuth.TokenCallback() {

        @Override
        public void onToken(String newToken) {
            // Cleared first, so onResume and onDestroy no longer see a request in flight,
            // whichever branch runs next.
            AuthActivity.this.authTask = null;
            if (isAttached()) {
                sendCallback(callback -> callback.onOAuthToken(OAuthProvider.Google, newToken, googleAccountName));
            } else {
                // No callback is attached to take the token, so it is saved under the "com.google"
                // key in the token store before the screen closes.
                getActorHolder().getTokenStore()
                        .save("com.google", newToken);
                finishWithTransition(BaseView.Transition.DEFAULT_SYSTEM);
            }
        }

        @Override
        public void onError(Throwable t) {
            AuthActivity.this.authTask = null;
            if (isAttached()) {
                sendCallback(callback -> callback.onOAuthFailed(OAuthProvider.Google, t));
            } else {
                finishWithTransition(BaseView.Transition.DEFAULT_SYSTEM);
            }
        }
    };

    @Override
    public void setPhone(String phone) {
        PhoneNumbers.Parsed suggestion = PhoneNumbers.getInstance().parse(phone);
        // A null parse result clears the field and resets the country to the default (see
        // showPhoneSuggestion).
        showPhoneSuggestion(suggestion);
    }

    @Override
    public void setCountryCode(String code) {
        // Picking the country that is already selected does nothing, so the typed number is not
        // replaced by a blank number for that country.
        if (!this.country.getCode().equals(code)) {
            PhoneNumbers.Parsed suggestion
                    = PhoneNumbers.getInstance().forCountry(code);
            showPhoneSuggestion(suggestion);
            // Reports the number again, formatted for the new country.
            submitPhone();
        }
    }

    @Override
    public PresenterBridge getPresenterBridge() {
        // Created on first use and then reused for the life of the activity.
        if (presenterBridge==null) {
            presenterBridge
                    = new ActivityPresenterBridge(this);
        }
        return presenterBridge;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google authorization result
        if (requestCode == 1) {
            // Shows the loading state and locks the inputs while the authorization result is
            // turned into a token.
            showProgress(true);
            GoogleAuth.handleAuthorizationResult(googleAuthCallback, resultCode, data);
        }
        // Google account picker result
        if (requestCode == 2) {
            googleAccountName
                    = GoogleAuth.getAccountName(resultCode, data);
            // A null account name, for example from a cancelled picker, counts as a Google OAuth
            // failure with a null error.
            if (googleAccountName!=null) {
                showProgress(true);
                authTask = GoogleAuth.requestToken(this, googleAuthCallback, googleAccountName);
            } else {
                if (isAttached()) {
                    sendCallback(callback -> callback.onOAuthFailed(OAuthProvider.Google, null));
                } else {
                    finishWithTransition(BaseView.Transition.DEFAULT_SYSTEM);
                }
            }
        }
        // Called after the Google handling, so the base class still sees every result, including
        // request codes 1 and 2.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isAttached()) {
            sendCallback(AuthView.Callback::onBack);
        } else {
            finishWithTransition(BaseView.Transition.DEFAULT_SYSTEM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        super.retainState = true;
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.auth);
        ActivityUtils.setupToolbar(this);
        ActivityUtils.setHomeAsUpEnabled(this, false);

        // Keeps the keyboard hidden on entry; together with the root-layout focus request at the
        // end of onCreate, the phone field does not start focused.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        phoneField = findViewById(R.id.phoneEdit);
        phoneField.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitPhone();
            }
        });

        countryCodeButton = findViewById(R.id.register_country_code_button);
        // Passes the current country code so the callback can open a picker on it; the answer
        // comes back through setCountryCode.
        countryCodeButton.setOnClickListener(v -> sendCallback(callback -> callback.onCountryCodeClick(country.getCode())));

        googleSignInButton = findViewById(R.id.google_sign_in);
        googleSignInButton.setOnClickListener((View v) -> {
            if (isAttached()) {
                sendCallback(callback -> callback.onOAuthClick(OAuthProvider.Google));
            }
        });

        signInButton = findViewById(R.id.phone_signin_ok);
        signInButton.setOnClickListener((View v) -> {
            if (isAttached()) {
                sendCallback(AuthView.Callback::onSignIn);
            }
        });

        // Sets country and the country button to the device default before any callback can run
        // submitPhone, which reads country.
        applyCountry(null);

        findViewById(R.id.root_layout).requestFocus();
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the running task; dropping the reference keeps it from
        // being cancelled twice.
        if (authTask != null) {
            authTask.cancel(true);
            authTask
                    = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Detached with no token request pending, the screen has nothing left to wait for, so it
        // closes without an animation.
        if (!isAttached() && (authTask == null)) {
            finishWithTransition(BaseView.Transition.NONE);
        }
        super.onResume();
    }

    public final void submitPhone() {
        if (isAttached()) {
            // Uses the trimmed field text, formatted for the selected country, so the callback
            // gets the number as that country would write it.
            String phoneLocal = phoneField.getText().toString().trim();
            String phoneNational = PhoneNumbers.getInstance().format(country, phoneLocal);
            sendCallback(callback -> callback.onPhoneChanged(phoneNational));
        }
    }

    @Override
    public void showProgress(boolean enabled) {
        // The sign-in button shows its loading state while every other input is disabled, and the
        // reverse when progress ends.
        signInButton.setLoading(enabled);
        googleSignInButton.setEnabled(!enabled);
        phoneField.setEnabled(!enabled);
        countryCodeButton.setEnabled(!enabled);
    }

    @Override
    public void startOAuth(OAuthProvider provider, String excludedAccount, String oldToken, boolean mustPick, boolean direct) {
        if (provider==OAuthProvider.Google) {
            if (oldToken!=null) {
                GoogleAuth.clearToken(this, oldToken);
            }
            if (direct && (excludedAccount!=null)) {
                authTask = GoogleAuth.requestToken(this, googleAuthCallback, excludedAccount);
            } else {
                GoogleAuth.pickAccount(this, googleErrorListener, excludedAccount, mustPick);
            }
        } else {
            throw new RuntimeException("Unknown OAuthProvider");
        }
    }

    /**
     * The country is applied before setText, so the text watcher's submitPhone formats with the
     * new country. The cursor goes to the end so typing continues after the suggested number.
     */
    public final void showPhoneSuggestion(PhoneNumbers.Parsed suggestion) {
        if (suggestion!=null) {
            applyCountry(suggestion.getCountry());
            phoneField.setText(suggestion.getNumber());
            EditTextUtils.moveCursorToEnd(phoneField);
        } else {
            applyCountry(null);
            phoneField.setText(null);
        }
    }

    /**
     * A null country falls back to the device default. A flag id of 0 means no flag, and passing a
     * null drawable also removes any earlier flag.
     */
    public final void applyCountry(PhoneNumbers.Country country) {
        if (country==null) {
            country = PhoneNumbers.getDefaultCountry(this);
        }

        this.country = country;

        countryCodeButton.setText(country.getDisplayName());

        Drawable leftDrawable = null;
        if (country.getFlagResId()!=0) {
            leftDrawable = ContextCompat.getDrawable(
                    this,
                    country.getFlagResId()
            );
        }
        countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(
                leftDrawable,
                null,
                null,
                null
        );
    }

}
