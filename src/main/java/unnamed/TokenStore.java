package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps sign-in tokens per provider account type, e.g. a Google token that arrived after its screen
 * closed.
 */
public class TokenStore {
    public final SharedPreferences preferences;

    public TokenStore(Context context) {
        // The file is private to this app.
        preferences = context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // apply() writes to disk in the background, and a get right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // Null when nothing is stored for the key.
        return preferences.getString(key, null);
    }
}
