package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google sign-in over Android's AccountManager: picks a "com.google" account and
 * asks its authenticator for a token. Results come back to the activity with request codes 1
 * (authorization) and 2 (account picker).
 */
public final class GoogleAuth {

    public static final String ACCOUNT_TYPE = "com.google";
    /**
     * The "oauth2:" prefix asks the authenticator for an OAuth2 token with the email scope.
     */
    public static final String TOKEN_TYPE = "oauth2:email";

    public interface ErrorListener {
        void onError(Throwable error);
    }

    public interface TokenCallback {
        void onToken(String newToken);

        void onError(Throwable t);
    }

    /**
     * Without mustPick the excluded account is left out and a single remaining account is taken
     * without asking; with mustPick every account is offered and the user always picks.
     */
    public static void pickAccount(Activity activity, ErrorListener listener, String excludedAccount, boolean mustPick) {
        ArrayList<Account> accounts = new ArrayList<>();
        for (Account account : AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE)) {
            // A null excludedAccount matches no name, so every account is kept.
            if (mustPick || !account.name.equals(excludedAccount)) {
                accounts.add(account);
            }
        }
        // mustPick is the alwaysPromptForAccount flag; without it, a single allowed account is
        // returned without showing the picker.
        Intent intent = AccountManager.newChooseAccountIntent(null, accounts, new String[] { ACCOUNT_TYPE },
                mustPick, null, null, null, null);
        try {
            // Request code 2 marks the picker's result, which getAccountName reads.
            activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            // When no activity can show the picker, the listener gets the error instead of an
            // exception.
            listener.onError(e);
        }
    }

    /**
     * The picked account's name, or null when the pick was cancelled.
     */
    public static String getAccountName(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
    }

    /**
     * Asks the account's authenticator off the main thread. When the user must first allow the
     * access, its screen is started with request code 1 and handleAuthorizationResult finishes the
     * request; a cancelled task reports nothing.
     */
    public static AsyncTask<Void, Void, Void> requestToken(Activity activity, TokenCallback callback, String accountName) {
        Account account = new Account(accountName, ACCOUNT_TYPE);
        return new AsyncTask<Void, Void, Void>() {
            // These fields carry the outcome from the background thread to onPostExecute on the
            // main thread.
            Bundle result;
            Exception error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // getResult blocks, so it runs here; with notifyAuthFailure false, a needed
                    // approval comes back as an intent in the bundle instead of a notification.
                    result = AccountManager.get(activity).getAuthToken(account, TOKEN_TYPE, null, false, null, null).getResult();
                } catch (Exception e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void ignored) {
                // The bundle holds either the token or, when the user must approve first, an
                // intent under KEY_INTENT.
                Intent authorization = result != null ? result.getParcelable(AccountManager.KEY_INTENT) : null;
                // The error is checked first; when there is one, result is null.
                if (error != null) {
                    callback.onError(error);
                } else if (authorization != null) {
                    activity.startActivityForResult(authorization, 1);
                } else {
                    // A token that came back directly takes the same path as an approved screen,
                    // so callers get results one way.
                    handleAuthorizationResult(callback, Activity.RESULT_OK, new Intent().putExtras(result));
                }
            }
        }.execute();
    }

    /**
     * An approved authorization carries the token; anything else is reported as cancelled.
     */
    public static void handleAuthorizationResult(TokenCallback callback, int resultCode, Intent data) {
        // A cancelled screen, missing data or a bundle without a token all end as
        // OperationCanceledException.
        String token = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(AccountManager.KEY_AUTHTOKEN) : null;
        if (token != null) {
            callback.onToken(token);
        } else {
            callback.onError(new OperationCanceledException("Google authorization was not granted"));
        }
    }

    public static void clearToken(Context context, String token) {
        // Drops the token from the account cache, so the next requestToken does not get the same
        // token back.
        AccountManager.get(context).invalidateAuthToken(ACCOUNT_TYPE, token);
    }
}
