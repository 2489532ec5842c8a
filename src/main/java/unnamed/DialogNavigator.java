/*
 * Opens a geo intent for a point. When exactly one app can handle it, that app is started
 * directly. When several can, their labels are listed in an action dialog tied to the given host
 * and callback. When none can, a message is shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigates with the one map app installed, or lets the driver pick one in a dialog; without one
 * the driver is told so.
 */
public class DialogNavigator<TCallback extends ProcessorView.Callback> implements Navigator {
    public final Context context;
    public final ManagedDialog.Host host;
    public final TCallback callback;

    public DialogNavigator(Context context, ManagedDialog.Host host, TCallback callback) {
        this.context = context;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void navigateTo(double latitude, double longitude) {
        // Latitude 52.5 and longitude 13.4 give geo:52.5,13.4?q=52.5,13.4.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        if (apps.size() == 1) {
            context.startActivity(intent);
        } else if (apps.size() > 1) {
            List<String> names = new ArrayList<>();
            for (ResolveInfo app : apps) {
                names.add(app.loadLabel(packageManager).toString());
            }
            ManagedActionListDialog dialog = new ManagedActionListDialog(context, host, callback);
            // The clicked index follows the order of the apps list, so it picks that app's
            // activity by package and class name.
            dialog.setActions(names, index -> {
                ActivityInfo app = apps.get(index).activityInfo;
                // A new copy of the intent is pinned for each click, so the shared intent stays
                // unpinned.
                context.startActivity(new Intent(intent).setClassName(app.packageName, app.name));
            });
            dialog.show();
        } else {
            ActivityUtils.showMessage(context, context.getString(R.string.Orders_NoNavigationApp));
        }
    }
}
