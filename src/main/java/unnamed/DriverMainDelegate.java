/*
 * Wires the main screen's side menu: the constructor finds the drawer, links an
 * ActionBarDrawerToggle to it and the toolbar, and binds each menu row to one Item. A row click
 * closes the drawer and passes its Item to whatever listener setItemListener last stored. The
 * activity must forward configuration changes, option selections and post-create to this class so
 * the toggle's icon follows the drawer.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanviren.taxi.newdriver.view.DriverMainActivity;

/**
 * The main screen's side menu in its drawer: the toolbar's home button opens it, an item closes it
 * and goes to the item's listener.
 */
public class DriverMainDelegate implements DriverMenuHandler {
    public final DrawerLayout drawer;
    public final ActionBarDrawerToggle toggle;
    public final TextView textView;
    public ValueListener<Item> itemListener;

    public DriverMainDelegate(DriverMainActivity activity) {
        View menu = activity.findViewById(R.id.side_menu_drawer);
        // The drawer is the side menu's direct parent, so the layout must nest the menu inside a
        // DrawerLayout or this cast throws.
        drawer = (DrawerLayout) menu.getParent();
        toggle = new ActionBarDrawerToggle(activity, drawer, R.string.Main_Menu_Open, R.string.Main_Menu_Close);
        // As a drawer listener the toggle moves its icon while the drawer slides.
        drawer.addDrawerListener(toggle);
        // The toolbar's home button shows the toggle's menu icon.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The screen's label is its title, as ActivityUtils.setupToolbar shows it on the others.
        ActivityUtils.setTitle(activity, activity.getTitle().toString());
        textView = activity.findViewById(R.id.side_menu_text);
        bindItem(activity, R.id.side_menu_profile, Item.PROFILE);
        bindItem(activity, R.id.side_menu_credit, Item.CREDIT);
        bindItem(activity, R.id.side_menu_recent_jobs, Item.RECENT_JOBS);
        bindItem(activity, R.id.side_menu_subscriptions, Item.SUBSCRIPTIONS);
        bindItem(activity, R.id.side_menu_get_in_touch, Item.GET_IN_TOUCH);
    }

    public final void bindItem(DriverMainActivity activity, int viewId, Item item) {
        activity.findViewById(viewId).setOnClickListener(v -> {
            drawer.closeDrawers();
            // Before setItemListener runs, a click only closes the drawer.
            if (itemListener != null) {
                itemListener.accept(item);
            }
        });
    }

    @Override
    public void setItemListener(ValueListener<Item> listener) {
        itemListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        toggle.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True only when the item was the home button and the toggle handled it.
        return toggle.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate() {
        toggle.syncState();
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }
}
