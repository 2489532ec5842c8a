/*
 * Shows the driver's transaction history as a vertical list that loads more pages as it scrolls,
 * with sticky month and currency headers. The inner adapter creates holders for items, headers and
 * the empty state, and leaves all binding to the presenter it gets from
 * getCallback().getPresenter(). showItems passes new data to the adapter. Reaching the end of the
 * list sends onLoadMore through sendCallback. A StickyHeaderDecoration is built on the same
 * adapter and invalidated after item insertions, removals, full data changes and configuration
 * changes, so the headers are recomputed. Back and the toolbar home item both call
 * closeButton.click().
 */
package com.lanviren.taxi.newdriver.view.account;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.lanviren.taxi.android.presentation.ProcessorActivity;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CloseButtonControl;
import unnamed.ContainerBinding;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.EmptyViewHolder;
import unnamed.HeaderAdapter;
import unnamed.HistoryPresenter;
import unnamed.StatusTextBinding;
import unnamed.StatusTextControl;
import unnamed.StickyHeaderDecoration;
import unnamed.TextBinding;
import unnamed.TransactionItem;
import unnamed.TransactionHistoryView;

public class DriverTransactionHistoryActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TransactionHistoryView.Callback> implements TransactionHistoryView {

    /**
     * Adapter whose holders only expose bindings; all text and style decisions are made by the
     * presenter in bind.
     */
    public class TransactionHistoryAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

        /**
         * Holder for one sticky header, which shows a month and a currency.
         */
        public class StickyHeaderHolder extends RecyclerView.ViewHolder implements TransactionHistoryView.StickyHeaderView {
            public TextBinding monthView;
            public TextBinding currencyView;

            public StickyHeaderHolder(View itemView) {
                super(itemView);

                monthView = new TextBinding<>(itemView, R.id.transaction_history_sticky_header_month);
                currencyView = new TextBinding<>(itemView, R.id.transaction_history_sticky_header_currency);
            }

            @Override
            public TextBinding getCurrencyView() {
                return currencyView;
            }

            @Override
            public TextBinding getMonthView() {
                return monthView;
            }
        }

        @Override
        public RecyclerView.ViewHolder createStickyHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_sticky_header, parent, false);
            return new StickyHeaderHolder(view);
        }

        public class ItemHolder extends RecyclerView.ViewHolder implements TransactionHistoryView.ItemView {

            public TextBinding dateView;
            public StatusTextBinding amountView;
            public TextBinding titleView;
            public StatusTextBinding operationView;
            public TextBinding commentView;

            public ItemHolder(View itemView) {
                super(itemView);
                titleView = new TextBinding<>(itemView, R.id.transaction_history_item_title);
                dateView = new TextBinding<>(itemView, R.id.transaction_history_item_date);
                // Only the ERROR status gets the dark accent style. Every other status falls out
                // of the switch and gets the primary accent style.
                operationView = new StatusTextBinding(itemView, R.id.transaction_history_item_operation) {
                    @Override
                    public int getTextStyle(StatusTextControl.Status status) {
                        switch (status) {
                            case ERROR:
                                return R.style.style_text_primary_dark_accent;
                        }
                        return R.style.style_text_primary_accent;
                    }
                };
                // Uses the same status-to-style mapping as operationView, so the amount and
                // operation of an item always share one style for a given status.
                amountView = new StatusTextBinding(itemView, R.id.transaction_history_item_amount) {
                    @Override
                    public int getTextStyle(StatusTextControl.Status status) {
                        switch (status) {
                            case ERROR:
                                return R.style.style_text_primary_dark_accent;
                        }
                        return R.style.style_text_primary_accent;
                    }
                };
                commentView = new TextBinding<>(itemView, R.id.transaction_history_item_comment);
            }

            @Override
            public TextBinding getDateView() {
                return dateView;
            }

            @Override
            public StatusTextBinding getAmountView() {
                return amountView;
            }

            @Override
            public StatusTextBinding getOperationView() {
                return operationView;
            }

            @Override
            public TextBinding getTitleView() {
                return titleView;
            }

            @Override
            public TextBinding getCommentView() {
                return commentView;
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_list_item, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(View root) {
            // Returns null, so this adapter supplies no footer holder.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createEmptyViewHolder(View view) {
            return new EmptyViewHolder(view);
        }

        @Override
        public HistoryPresenter<TransactionHistoryView.StickyHeaderView, TransactionHistoryView.ItemView, ? extends Enum> getPresenter() {
            // The cast goes through the raw HistoryPresenter type, so it compiles whatever the
            // callback's presenter type arguments are. A mismatch in those arguments only shows up
            // when bind is called.
            return (HistoryPresenter<TransactionHistoryView.StickyHeaderView, TransactionHistoryView.ItemView, ? extends Enum>) (HistoryPresenter) DriverTransactionHistoryActivity.this.getCallback().getPresenter();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast means only ItemHolder instances may be passed here. Header holders are
            // bound separately in bindStickyHeaderViewHolder.
            ItemHolder holder = (ItemHolder) viewHolder;
            getPresenter().bind(getItem(position), holder);
            holder.itemView.setTag(position);
        }

        @Override
        public void bindStickyHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StickyHeaderHolder holder = (StickyHeaderHolder) viewHolder;
            // getHeaderId returns a long, and it is narrowed to int as the key the presenter binds
            // by. For example, header id 3 is passed as 3.
            getPresenter().bind((int) getHeaderId(position), holder);
            holder.itemView.setTag(position);
        }
    }

    /**
     * The adapter is created when the field is initialised, so it already exists before onCreate
     * attaches it to the list.
     */
    public TransactionHistoryAdapter historyAdapter = new TransactionHistoryAdapter();
    public CloseButtonControl closeButton;
    public ContainerBinding progressView;
    public StickyHeaderDecoration adapterHelper;

    @Override
    public void showItems(List<TransactionItem> items) {
        historyAdapter.setItems(items);
    }

    @Override
    public void onBackPressed() {
        closeButton.click();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The sticky headers are invalidated after a configuration change, the same as after a
        // data change.
        adapterHelper.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after the base onCreate, layout and list setup are
        // skipped entirely.
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.transaction_history);
        ActivityUtils.setupToolbar(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_back_arrow_a);

        // A plain close control with no visibility override, unlike the top-up and credit screens.
        closeButton = new CloseButtonControl();
        progressView = new ContainerBinding<>(this, R.id.toolbarProgressBar);

        UltimateRecyclerView recyclerListView = findViewById(R.id.transaction_history_list);
        recyclerListView.setHasFixedSize(false);
        // A vertical, non-reversed layout, so the first item is at the top.
        recyclerListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerListView.setAdapter(historyAdapter);
        // Load the next page when the list is scrolled to its end
        recyclerListView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> sendCallback(TransactionHistoryView.Callback::onLoadMore));
        // Load-more is enabled only after the listener is set, so the first end-of-list event
        // already has a handler.
        recyclerListView.enableLoadmore();

        // The decoration takes the same adapter so it can read header ids and create header
        // holders from it.
        adapterHelper = new StickyHeaderDecoration(historyAdapter);
        // Invalidates on inserted ranges, removed ranges and full changes. onItemRangeChanged and
        // onItemRangeMoved are not overridden, so those events leave the decoration as it is.
        historyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                adapterHelper.invalidate();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                adapterHelper.invalidate();
            }

            @Override
            public void onChanged() {
                adapterHelper.invalidate();
            }
        });
        // The decoration is added after the adapter is set and the observer is registered.
        recyclerListView.addItemDecoration(adapterHelper);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow follows the same close path as the system back key.
            closeButton.click();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public CloseButtonControl getNavigationUp() {
        return closeButton;
    }

    @Override
    public ContainerBinding getProgressView() {
        return progressView;
    }

}
