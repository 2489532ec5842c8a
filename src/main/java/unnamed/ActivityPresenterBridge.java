/*
 * Passes a presenter's start-for-result requests to the wrapped activity, so their results arrive
 * in that activity's onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityPresenterBridge implements PresenterBridge {
    public final Activity activity;

    public ActivityPresenterBridge(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
