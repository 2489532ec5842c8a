package unnamed;

import android.content.res.Configuration;
import android.view.MenuItem;

/**
 * A screen's side menu, opened from the toolbar's home button.
 */
public interface MenuHandler {
    void onConfigurationChanged(Configuration configuration);

    /**
     * Returns true when the item was handled here, such as the home button.
     */
    boolean onOptionsItemSelected(MenuItem item);

    void onPostCreate();

    void setText(String text);
}
