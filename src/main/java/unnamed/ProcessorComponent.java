package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A processor: it opens screens by making their callbacks and starting their activities, keeps
 * the callbacks by key, and counts its started activities to know whether the app is in front.
 */
public abstract class ProcessorComponent implements ActivityChildManager {
    public final ActorRegistry registry;
    public UiMiddleware ui;
    public int startedActivities;
    public boolean finished;

    public ProcessorComponent(ActorRegistry registry) {
        this.registry = registry;
    }

    /**
     * The callback for an activity without a key (the launcher), or null when it has none.
     */
    public abstract ScreenCallback<?> createRootCallback(Activity activity);

    public ScreenCallback<?> callbackFor(String key, Activity activity) {
        if (key != null) {
            return registry.find(key);
        }
        ScreenCallback<?> callback = createRootCallback(activity);
        if (callback != null) {
            register(callback);
        }
        return callback;
    }

    public final void register(ScreenCallback<?> callback) {
        callback.processor = this;
        callback.key = registry.register(callback);
    }

    public void show(ScreenCallback<?> callback, Class<? extends Activity> activityClass) {
        register(callback);
        ui.startScreen(activityClass, callback.key);
    }

    /**
     * Drops the callback and finishes its activity, if one is attached.
     */
    public void close(ScreenCallback<?> callback) {
        forget(callback);
        if (callback.view != null) {
            callback.view.finishWithTransition(ProcessorView.Transition.DEFAULT_SYSTEM);
            callback.detach();
        }
    }

    public void forget(ScreenCallback<?> callback) {
        registry.remove(callback.key);
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        // Texts come from resources of the new configuration (e.g. locale), so attached screens are
        // drawn again.
        for (ScreenCallback<?> callback : registry.callbacks()) {
            callback.update();
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStop(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
    }
}
