/*
 * Builds a fresh state and its processor, and holds one Storage that reads and writes the state as
 * a JSON string in private preferences. open must run before load or save, since both use the
 * preferences it sets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Makes the driver's state and processor; its storage keeps the state between runs.
 */
public class DriverOnTheWayFactory {
    public final Storage storage = new Storage();

    public Storage getStorage() {
        return storage;
    }

    public DriverOnTheWayState createState() {
        return new DriverOnTheWayState();
    }

    public DriverOnTheWayProcessor createProcessor(BaseAppComponent appComponent, DriverOnTheWayState state, List<Middleware> middlewares) {
        return new DriverOnTheWayProcessor(appComponent, state, middlewares);
    }

    /**
     * The state as JSON in the app's preferences.
     */
    public static class Storage {
        public SharedPreferences preferences;

        public void open(Context context) {
            preferences = context.getSharedPreferences("driver_state", Context.MODE_PRIVATE);
        }

        public void load(DriverOnTheWayState state) {
            // Null when nothing was saved, so a first run keeps the fresh state.
            String saved = preferences.getString("state", null);
            if (saved != null) {
                try {
                    // A save that does not parse reaches the catch below.
                    state.readJson(new JSONObject(saved));
                } catch (JSONException e) {
                    // A damaged save starts a new session.
                    preferences.edit().remove("state").apply();
                }
            }
        }

        public void save(DriverOnTheWayState state) {
            try {
                // apply writes in the background and reports no failure.
                preferences.edit().putString("state", state.toJson().toString()).apply();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
