/*
 * Lets the driver switch channels on or off in one flat list, then confirm with an OK button. The
 * callback's list presenter supplies the row count from section 0 and binds each row. The
 * presenter calls onChannelsChanged or onChannelChanged to refresh the list. The system back
 * button is routed through the same navigation-up binding the presenter controls.
 */
package com.lanviren.taxi.newdriver.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ClickListenerBinding;
import unnamed.ContainerBinding;
import unnamed.DividerDecoration;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.ItemPosition;
import unnamed.NavigationUpBinding;
import unnamed.SelectChannelsView;
import unnamed.TextBinding;
import unnamed.ToggleBinding;
import unnamed.ValueListener;

public class DriverSelectChannelsActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, SelectChannelsView.Callback> implements SelectChannelsView {

    public NavigationUpBinding toolbarNavigator;

    public ChannelsAdapter adapter = new ChannelsAdapter();

    public ContainerBinding progress;

    public ButtonBinder okButton;

    @Override
    public void onChannelsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChannelChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    /**
     * Back never reaches super, so it cannot finish the activity directly. When attached, it acts
     * like the navigation-up binding's click; when not attached, it is ignored.
     */
    @Override
    public void onBackPressed() {
        if (isAttached()) {
            toolbarNavigator.click();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.select_channels);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is turned off, so the OK button and system back are the visible ways to
            // leave.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        toolbarNavigator = new NavigationUpBinding();

        progress = new ContainerBinding<>(this, R.id.toolbarProgressBar);

        okButton = new ButtonBinder<>(this, R.id.select_channel_button_ok);

        RecyclerView recyclerView = findViewById(R.id.select_channel_list);
        recyclerView.addItemDecoration(new DividerDecoration(this, R.drawable.list_select_channels_divider));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ContainerBinding getProgress() {
        return progress;
    }

    @Override
    public NavigationUpBinding getNavigationUp() {
        return toolbarNavigator;
    }

    @Override
    public ButtonBinder getOkButton() {
        return okButton;
    }

    /**
     * Maps each position straight to item `position` of section 0, with no headers.
     */
    public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(DriverSelectChannelsActivity.this)
                    .inflate(R.layout.select_channel_list_item, parent, false);
            return new ChannelViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemPosition channel = getChannelItem(position);
            // Binding goes through sendCallback, not getCallback(), and the holder is cast to
            // ChannelViewHolder, which onCreateViewHolder always returns.
            sendCallback(callback -> callback.getListPresenter().bindItem(channel, (ChannelViewHolder) holder));
        }

        public final ItemPosition getChannelItem(int position) {
            // For example, row 3 becomes section 0, item 3.
            return new ItemPosition(0, position);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while no callback is present, so the list stays empty until the
            // presenter attaches.
            return getCallbacks().isPresent() ? getCallbacks().get().getListPresenter().getItemCount(0) : 0;
        }
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements SelectChannelsView.ChannelItem {

        public TextBinding title;
        public ToggleBinding switchBinding;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            title = new TextBinding<>(itemView, R.id.select_channel_list_item_title);
            SwitchCompat switchView = itemView.findViewById(R.id.select_channel_list_item_switch);
            // User input reaches the presenter through a click on the switch, not through a
            // checked-change listener. Because of this, updateView can call setChecked without
            // echoing the value back.
            switchBinding = new ToggleBinding<SwitchCompat>(switchView) {

                @Override
                public void setChangeListener(ValueListener<Boolean> listener) {
                    super.setChangeListener(listener);
                    // Registered each time a change listener is set, and it invokes the binding's
                    // toggle() on click.
                    switchView.setOnClickListener(new ClickListenerBinding(view -> toggle()));
                }

                @Override
                public void updateView() {
                    view.setChecked(value);
                }
            };
        }

        @Override
        public TextBinding getTitle() {
            return title;
        }

        @Override
        public ToggleBinding getSwitch() {
            return switchBinding;
        }
    }
}
