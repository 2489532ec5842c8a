/*
 * Registers with the application in its constructor, so it receives lifecycle events for every
 * activity but acts only on its own. When that activity pauses while finishing, it dismisses the
 * view's dialog and, if the view is a snackbar host, its snackbar. When that activity is
 * destroyed, it unregisters itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows one activity's life: its dialog and snackbar go when it is paused for good, and the
 * watcher leaves with it.
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final ProcessorView view;

    public ActivityWatcher(Activity activity, ProcessorView view) {
        this.activity = activity;
        this.view = view;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause without finishing, such as another screen opening on top, leaves the dialog and
        // snackbar shown.
        if (activity == this.activity && activity.isFinishing()) {
            view.dismissDialog();
            if (view instanceof SnackbarHost) {
                ((SnackbarHost) view).dismissSnackbar();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check matters because this callback also receives every other activity's
        // destruction.
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
