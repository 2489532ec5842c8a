package unnamed;

import android.content.Context;

/**
 * Stand-in for the SMS user-consent API of Play services, which has no SMS source here. A consent
 * result arrives as an SMS_RETRIEVED broadcast with status 0 and the consent intent (SmsReceiver).
 */
public class SmsConsentClient {

    /**
     * The broadcast action and extra keys under which a consent result is read.
     */
    public static final String ACTION_SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";

    /**
     * Each call gives a new client.
     */
    public static SmsConsentClient from(Context context) {
        return new SmsConsentClient();
    }

    /** A null sender accepts an SMS from any sender. */
    public void startUserConsent(String senderPhone) {
        // No SMS reaches this device stand-in, so there is nothing to listen for.
    }
}
