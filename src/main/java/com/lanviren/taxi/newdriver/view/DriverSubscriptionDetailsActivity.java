/*
 * Lists the driver's subscription details as rows of a SectionedAdapter, with no header, footer or
 * empty-view holders. Each row exposes each detail as a text binding paired with a container
 * binding, so the presenter can fill a value or hide its whole line. The recycler view serves as
 * the progress container, and a separate text view shows the empty state. A presenter change
 * arrives as onItemsChanged, which rebinds every row.
 */
package com.lanviren.taxi.newdriver.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.ItemPosition;
import unnamed.ListModel;
import unnamed.ListPresenter;
import unnamed.SectionedAdapter;
import unnamed.SubscriptionDetailsView;
import unnamed.TextBinding;
import unnamed.TextControl;

public class DriverSubscriptionDetailsActivity
        extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, SubscriptionDetailsView.Callback>
        implements SubscriptionDetailsView {

    /**
     * progress wraps the recycler view itself, so showing or hiding progress shows or hides the
     * list. Both fields stay null if onCreate stops early.
     */
    public ContainerControl progress;
    public TextControl emptyText;

    public SubscriptionsAdapter adapter = new SubscriptionsAdapter();

    @Override
    public void onItemsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public ContainerControl getProgress() {
        return progress;
    }

    @Override
    public TextControl getEmptyText() {
        return emptyText;
    }

    /**
     * Skips all setup when the superclass call left the activity finishing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.driver_subscription_details);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The up action shows a close icon instead of the default arrow.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_header_close_white));

        UltimateRecyclerView recyclerView = findViewById(R.id.subscription_details_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        progress = new ContainerBinding<>(recyclerView);
        emptyText = new TextBinding<>(this, R.id.subscription_details_no_elements_text);
    }

    /**
     * Only item rows are created. The empty, header and footer factories all return null, and
     * bindHeader does nothing, so the data must produce no header or footer rows.
     */
    public class SubscriptionsAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder createEmptyViewHolder(View empty) {
            return null; // No empty view
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null; // No header view
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(View footer) {
            return null; // No footer view
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.driver_subscription_details_item, parent, false);
            return new SubscriptionViewHolder(row);
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder is the only factory that returns a
            // holder.
            SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
            ItemPosition item = toItemPosition(position);
            getItemPresenter().bindItem(item, viewHolder);
            // The adapter position is stored as the row's tag.
            viewHolder.itemView.setTag(position);
        }

        /**
         * The callback's presenter is cast through the raw ListPresenter type to reach the generic
         * type SectionedAdapter expects. Because of erasure, the type arguments are not checked at
         * runtime.
         */
        @Override
        public ListPresenter<ListModel, SubscriptionDetailsView.SubscriptionItem, ? extends Enum> getItemPresenter() {
            return (ListPresenter<ListModel, SubscriptionDetailsView.SubscriptionItem, ? extends Enum>) (ListPresenter) getCallback().getListPresenter();
        }

        /**
         * Every field except the title comes with a container, so the presenter can hide a value's
         * label and value together.
         */
        public class SubscriptionViewHolder extends RecyclerView.ViewHolder implements SubscriptionDetailsView.SubscriptionItem {

            public TextBinding title;

            public TextBinding period;
            public ContainerBinding periodContainer;

            public TextBinding periodFee;
            public ContainerBinding periodFeeContainer;

            public TextBinding orderFee;
            public ContainerBinding orderFeeContainer;

            public TextBinding freeOrders;
            public ContainerBinding freeOrdersContainer;

            public TextBinding date;
            public ContainerBinding dateContainer;

            /**
             * All lookups happen once per holder, on the inflated driver_subscription_details_item
             * row.
             */
            public SubscriptionViewHolder(View itemView) {
                super(itemView);
                title = new TextBinding<>(itemView, R.id.subscription_details_item_title);
                period = new TextBinding<>(itemView, R.id.subscription_details_item_period);
                periodContainer = new ContainerBinding<>(itemView, R.id.subscription_details_item_period_container);
                periodFee = new TextBinding<>(itemView, R.id.subscription_details_item_period_fee);
                periodFeeContainer = new ContainerBinding<>(itemView, R.id.subscription_details_item_period_fee_container);
                orderFee = new TextBinding<>(itemView, R.id.subscription_details_item_order_fee);
                orderFeeContainer = new ContainerBinding<>(itemView, R.id.subscription_details_item_order_fee_container);
                freeOrders = new TextBinding<>(itemView, R.id.subscription_details_item_free_orders);
                freeOrdersContainer = new ContainerBinding<>(itemView, R.id.subscription_details_item_free_orders_container);
                date = new TextBinding<>(itemView, R.id.subscription_details_item_date);
                dateContainer = new ContainerBinding<>(itemView, R.id.subscription_details_item_date_container);
            }

            @Override
            public TextBinding getTitle() {
                return title;
            }

            @Override
            public ContainerBinding getPeriodContainer() {
                return periodContainer;
            }

            @Override
            public TextBinding getPeriod() {
                return period;
            }

            @Override
            public ContainerBinding getPeriodFeeContainer() {
                return periodFeeContainer;
            }

            @Override
            public TextBinding getPeriodFee() {
                return periodFee;
            }

            @Override
            public ContainerBinding getOrderFeeContainer() {
                return orderFeeContainer;
            }

            @Override
            public TextBinding getOrderFee() {
                return orderFee;
            }

            @Override
            public ContainerBinding getFreeOrdersContainer() {
                return freeOrdersContainer;
            }

            @Override
            public TextBinding getFreeOrders() {
                return freeOrders;
            }

            @Override
            public ContainerBinding getDateContainer() {
                return dateContainer;
            }

            @Override
            public TextBinding getDate() {
                return date;
            }
        }
    }
}
