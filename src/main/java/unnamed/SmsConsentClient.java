package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the SMS user-consent API of Play services, which has no SMS source here: it keeps
 * the five-minute listening window and, as the API does when no SMS came, ends it with an
 * SMS_RETRIEVED broadcast of status TIMEOUT to the app. A consent result arrives as an
 * SMS_RETRIEVED broadcast with status 0 and the consent intent.
 */
public class SmsConsentClient {

    public static final String ACTION_SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
    public static final int STATUS_TIMEOUT = 15;
    public static final long WINDOW_MS = 5 * 60 * 1000;

    public static final Handler handler = new Handler(Looper.getMainLooper());
    // Only the latest start's window ends with the timeout.
    public static Runnable pendingTimeout;

    public final Context context;

    public SmsConsentClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmsConsentClient from(Context context) {
        return new SmsConsentClient(context);
    }

    /**
     * A null sender accepts an SMS from any sender; with no SMS source here there is nothing to
     * filter.
     */
    public void startUserConsent(String senderPhone) {
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
        }
        pendingTimeout = () -> {
            pendingTimeout = null;
            context.sendBroadcast(new Intent(ACTION_SMS_RETRIEVED).setPackage(context.getPackageName())
                    .putExtra(EXTRA_STATUS, STATUS_TIMEOUT));
        };
        handler.postDelayed(pendingTimeout, WINDOW_MS);
    }
}
