/*
 * register gives each screen callback a new key ("screen-1", "screen-2" and so on), which find and
 * remove later look up. The root is set separately, and callbacks() returns a copy of the values
 * in registration order.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's root actor and the screen callbacks, each under the key its activity's intent carries.
 */
public class ActorRegistry {
    public Object root;
    public WeakReference<Activity> launcher = new WeakReference<>(null);
    public final Map<String, ScreenCallback<?>> callbacks = new LinkedHashMap<>();
    /**
     * Only ever increases, so a removed key is not handed out again while this registry lives.
     */
    public int lastKey;

    public void setRoot(Object root) {
        this.root = root;
    }

    public String register(ScreenCallback<?> callback) {
        String key = "screen-" + (++lastKey);
        callbacks.put(key, callback);
        return key;
    }

    public ScreenCallback<?> find(String key) {
        return callbacks.get(key);
    }

    public void remove(String key) {
        callbacks.remove(key);
    }

    public List<ScreenCallback<?>> callbacks() {
        return new ArrayList<>(callbacks.values());
    }
}
