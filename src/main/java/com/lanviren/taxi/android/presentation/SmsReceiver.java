package com.lanviren.taxi.android.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SmsConsentClient;

/**
 * Receives the SMS-retrieved broadcast of the SMS user-consent API and starts its consent screen,
 * whose result (the SMS text) comes back to the starter's onActivityResult with requestCode.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface Starter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    public final Starter starter;
    public final int requestCode;

    public SmsReceiver(Starter starter, int requestCode) {
        this.starter = starter;
        this.requestCode = requestCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Status 0 is success; a timeout or error brings no consent screen.
        if (intent.getIntExtra(SmsConsentClient.EXTRA_STATUS, -1) == 0) {
            Intent consent = intent.getParcelableExtra(SmsConsentClient.EXTRA_CONSENT_INTENT);
            // Without the consent intent extra there is nothing to start, so the broadcast is
            // dropped.
            if (consent != null) {
                // The starter's onActivityResult must match this same requestCode to read the SMS
                // text.
                starter.startActivityForResult(consent, requestCode);
            }
        }
    }
}
