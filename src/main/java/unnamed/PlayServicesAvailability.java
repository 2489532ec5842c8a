/*
 * Reports whether the Play services package is installed and enabled, as a status code where 0
 * means available, and offers a way out of the two failures it knows. getStatus gives the code.
 * getResolutionIntent and createErrorDialog turn a missing or disabled code into the store page or
 * the app's settings page.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.Collections;

/**
 * Stand-in for Play services' availability check: available (0) when the com.google.android.gms
 * package is installed and enabled; a missing one is got from the store, a disabled one is
 * enabled in its settings page.
 */
public final class PlayServicesAvailability {

    public static final String PACKAGE = "com.google.android.gms";
    // Status codes as Play services reports them.
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;

    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public static PlayServicesAvailability getInstance() {
        return instance;
    }

    public int getStatus(Context context) {
        try {
            // getApplicationInfo throws for an uninstalled package, which marks it missing; an
            // installed but disabled package yields SERVICE_DISABLED.
            return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled ? 0 : SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    public boolean isResolvable(int status) {
        return status == SERVICE_MISSING || status == SERVICE_DISABLED;
    }

    public String getErrorText(int status) {
        switch (status) {
            case SERVICE_MISSING:
                return "not installed";
            case SERVICE_DISABLED:
                return "disabled";
            default:
                // Any other code is shown by its number, e.g. "error 9".
                return "error " + status;
        }
    }

    public Intent getResolutionIntent(Context context, int status) {
        if (status == SERVICE_DISABLED) {
            return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PACKAGE));
        }
        // Every status except SERVICE_DISABLED, unknown ones included, opens the store page.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
    }

    /**
     * Its one button starts the resolution for requestCode; without an app to resolve it the
     * dialog counts as cancelled.
     */
    public ManagedDialog createErrorDialog(Activity activity, int status, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        // The activity serves as the dialog's host only when it implements ManagedDialog.Host;
        // otherwise null is passed.
        ManagedDialog dialog = new ManagedDialog(activity, activity instanceof ManagedDialog.Host ? (ManagedDialog.Host) activity : null);
        dialog.setTitle(activity.getString(R.string.Launcher_NoGooglePlayServices_Title));
        dialog.setMessage(activity.getString(R.string.Launcher_NoGooglePlayServices_Message, getErrorText(status)));
        // The button reads Enable for a disabled package and Install for any other status.
        String action = activity.getString(status == SERVICE_DISABLED ? R.string.PlayServices_Button_Enable : R.string.PlayServices_Button_Install);
        dialog.setActions(Collections.singletonList(action), index -> {
            try {
                activity.startActivityForResult(getResolutionIntent(activity, status), requestCode);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the caller's cancel handling runs as if the
                // user had backed out of the dialog.
                cancelListener.onCancel(dialog);
            }
        });
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
