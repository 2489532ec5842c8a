/*
 * Lets the user pick a region from the full sorted region list, narrowed by a search box that
 * filters the adapter as the text changes. Tapping a row sends the region's code to the callback,
 * and back or the home button send onClose instead of finishing directly. The callback reports the
 * chosen region through setSelectedRegion, which marks its row and scrolls to it. A data set
 * observer scrolls the list after each filter pass: back to the selected row when the full list
 * returns, or to the top for a partial result.
 */
package com.lanviren.taxi.android.presentation;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.Actor;
import unnamed.ChildManager;
import unnamed.R;
import unnamed.ProcessorView;
import unnamed.RegionAdapter;
import unnamed.RegionPickerView;
import unnamed.Regions;
import unnamed.TextChangedWatcher;

public class RegionPickerActivity extends ProcessorActivity<Actor, ChildManager, RegionPickerView.Callback> implements RegionPickerView {
    public RegionAdapter adapter;
    /**
     * Adapter position of the region set through setSelectedRegion; used to scroll back when the
     * filter is cleared.
     */
    public int selectedPosition;
    public ListView listView;
    /**
     * Size of the unfiltered list; the observer treats an adapter with this many rows as
     * unfiltered.
     */
    public int initialCount;
    public DataSetObserver adapterObserver;

    public RegionPickerActivity() {
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity itself; closing is left to the callback's onClose.
        this.sendCallback(RegionPickerView.Callback::onClose);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.region_picker);
        ActivityUtils.setupToolbar(this);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_close_a);
        // The soft input starts hidden, so the keyboard does not open over the list.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        List<Regions.Region> values = Regions.sorted().getAll();
        this.initialCount = values.size();
        this.listView = this.findViewById(R.id.region_picker_list);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            // The region is read from the row's view holder, so the code sent matches the row
            // shown even while the list is filtered.
            RegionAdapter.ViewHolder holder = (RegionAdapter.ViewHolder) view.getTag();
            Regions.Region region = holder.getRegion();
            sendCallback(callback -> callback.onRegionSelected(region.getCode()));
        });

        this.adapter = new RegionAdapter(this, values);
        this.adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Example: with 250 regions, typing narrows the list to 3 rows and it scrolls to
                // the top; clearing the text restores 250 rows and it scrolls back to
                // selectedPosition; an empty result scrolls nowhere.
                if (RegionPickerActivity.this.adapter.getCount() == RegionPickerActivity.this.initialCount) {
                    // Posted to the list's queue, so the scroll runs after the current
                    // notification has been handled.
                    RegionPickerActivity.this.listView.post(() -> listView.smoothScrollToPosition(selectedPosition));
                } else if (RegionPickerActivity.this.adapter.getCount() > 0) {
                    RegionPickerActivity.this.listView.smoothScrollToPosition(0);
                }

            }
        };
        this.adapter.registerDataSetObserver(this.adapterObserver);
        this.listView.setAdapter(this.adapter);
        ((EditText)this.findViewById(R.id.region_picker_search_box)).addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters using the whole text typed so far.
                RegionPickerActivity.this.adapter.getFilter().filter(s.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Home closes through the callback and bypasses the base class's up-button handling.
            case android.R.id.home:
                this.sendCallback(RegionPickerView.Callback::onClose);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setSelectedRegion(String countryCode, boolean animate) {
        // The observer is detached while the animation flag changes, so any change notification
        // that causes does not run the scroll logic.
        this.adapter.unregisterDataSetObserver(this.adapterObserver);
        this.adapter.setAnimate(animate);
        this.adapter.registerDataSetObserver(this.adapterObserver);
        // A null code leaves the current selection and scroll position as they are.
        if (countryCode != null) {
            this.selectedPosition = this.adapter.getPosition(Regions.sorted().findByCode(countryCode));
            this.adapter.setSelectedPosition(this.selectedPosition);
            this.listView.setSelection(this.selectedPosition);
        }

    }

    @Override
    public void finishWithTransition(ProcessorView.Transition transition) {
        super.finishWithTransition(transition);
        // The keyboard is hidden after the base class has finished the activity.
        ActivityUtils.hideKeyboard(this);
    }
}
