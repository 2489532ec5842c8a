package unnamed;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for Play services' phone-number hint picker: the hint is the SIM's own number when the
 * app may read it, else there is none.
 */
public class SmsHintClient implements HintClient {

    public final Activity activity;

    public SmsHintClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void requestPhoneNumber(ValueListener<String> listener) {
        String number = null;
        // getSystemService may give null, hence the check below.
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            number = telephony != null ? telephony.getLine1Number() : null;
        } catch (SecurityException e) {
            // Reading the number needs a phone permission the user did not give.
        }
        // An empty number is passed on as null, so the listener gets a single "no hint" value.
        listener.accept(number == null || number.isEmpty() ? null : number);
    }
}
