/*
 * Registers itself as the processor's UI on attach and starts activities that carry a key extra.
 * startScreen starts from the launcher activity when one is registered and not finishing, and from
 * the stored context otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the processor's screens: from the launcher while it lives, else as a new task.
 */
public class UiMiddleware extends Middleware {
    public final Context context;

    public UiMiddleware(Context context) {
        this.context = context;
    }

    @Override
    public void attach(DriverOnTheWayProcessor processor) {
        super.attach(processor);
        processor.ui = this;
    }

    public void startScreen(Class<? extends Activity> activityClass, String key) {
        Activity launcher = processor.registry.launcher.get();
        boolean fromLauncher = launcher != null && !launcher.isFinishing();
        Intent intent = new Intent(fromLauncher ? launcher : context, activityClass)
                .putExtra(ProcessorConnector.EXTRA_KEY, key);
        if (fromLauncher) {
            launcher.startActivity(intent);
        } else {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
