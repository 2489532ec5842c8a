package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanviren.taxi.android.application.App;

/**
 * Joins an activity to the callback its processor made for it: the key in the intent names the
 * callback; an activity without a key gets the processor's root callback, if it has one for it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProcessorConnector<TActor extends Actor, TChildManager extends ChildManager, TCallback extends ProcessorView.Callback> {
    // Key of the callback, both in the intent and in the saved state.
    public static final String EXTRA_KEY = "processor_key";

    public final Activity activity;
    public String key;
    public ScreenCallback callback;

    public ProcessorConnector(Activity activity) {
        this.activity = activity;
    }

    public void readIntent(Intent intent) {
        key = intent != null ? intent.getStringExtra(EXTRA_KEY) : null;
    }

    /**
     * Returns false when the processor has no callback for this screen any more (for example the
     * process was restarted), and the activity then finishes.
     */
    public boolean connect(Activity activity, Bundle savedInstanceState, boolean retainState) {
        // The intent's key comes first. The saved key is used only when retainState is set and
        // there is saved state.
        if (key == null && retainState && savedInstanceState != null) {
            key = savedInstanceState.getString(EXTRA_KEY);
        }
        callback = ((ProcessorComponent) getActorHolder().getChildManager()).callbackFor(key, activity);
        if (callback == null) {
            return false;
        }
        // Keeps the callback's own key, so a root callback made for a keyless activity is saved
        // and found again after recreation.
        key = callback.key;
        callback.attach((ProcessorView) activity);
        return true;
    }

    public boolean isConnected() {
        return callback != null;
    }

    public boolean isAttached() {
        // Attached only while the callback's view is this activity; another activity may have
        // taken the callback over.
        return callback != null && callback.view == activity;
    }

    public ProcessorView.Callback getCallback() {
        return callback;
    }

    public Maybe<TCallback> getCallbacks() {
        // Empty while detached, so callers never reach a callback that serves another view.
        return Maybe.ofNullable(isAttached() ? (TCallback) callback : null);
    }

    public ActorHolder<TActor, TChildManager> getActorHolder() {
        return getApp().getActorSystem();
    }

    public App<TActor, TChildManager> getApp() {
        return App.fromContext(activity);
    }

    public TChildManager getProcessor() {
        return getActorHolder().getChildManager();
    }

    public void start() {
        // Lifecycle calls are passed on only while attached.
        if (isAttached()) {
            callback.onStart();
        }
    }

    public void stop() {
        if (isAttached()) {
            callback.onStop();
        }
    }

    public void saveState(Bundle outState) {
        if (key != null) {
            outState.putString(EXTRA_KEY, key);
        }
    }

    public void detach() {
        if (isAttached()) {
            callback.detach();
        }
    }

    /**
     * The callback is not wanted any more: the processor drops it.
     */
    public void release() {
        if (callback != null) {
            // Removes the callback from its processor; this connector never calls it again.
            callback.processor.forget(callback);
            callback = null;
        }
    }

    public void destroy() {
        // Destroy only detaches. The callback stays with its processor unless release is called.
        detach();
    }
}
