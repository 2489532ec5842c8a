/*
 * Shows the driver's recent jobs as a grouped list with sticky headers. The header and job rows
 * are bound by a GroupedListBinder taken from the screen's callback. Scrolling to the end sends
 * RecentJobsRefreshAction to the callback. refreshJobs later notifies the adapter. A
 * RecentJobsDataObserver then invalidates the sticky header decoration, so the headers match the
 * new data. The progress bar, the empty-list text and the list itself are exposed as bindings for
 * the code that drives the screen.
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
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.GroupedListAdapter;
import unnamed.GroupedListBinder;
import unnamed.GroupedListItem;
import unnamed.RecentJobsView;
import unnamed.SimpleViewHolder;
import unnamed.StickyHeaderDecoration;
import unnamed.TextBinding;
import unnamed.TextControl;

public final class DriverRecentJobsActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, RecentJobsView.Callback> implements RecentJobsView {

    public ContainerControl progressWidget;
    public TextControl noOrdersText;
    public ContainerControl jobsListWidget;

    /**
     * Created along with the activity, so the adapter exists before onCreate and even when
     * onCreate returns early.
     */
    public final JobsAdapter jobsAdapter = new JobsAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is already finishing, no layout is set and the binding fields stay
        // null, so the getters return null.
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.driver_recent_jobs);
        ActivityUtils.setupToolbar(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation icon is a close icon rather than a back arrow, although home-as-up is
        // still enabled above.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_header_close_white));

        progressWidget = new ContainerBinding<>(this, R.id.toolbarProgressBar);
        noOrdersText = new TextBinding<>(this, R.id.recent_jobs_no_orders_text);

        final UltimateRecyclerView recyclerView = findViewById(R.id.recent_jobs_recycler_view);
        // The list is not marked fixed-size, because load-more and refreshes can change how many
        // items it holds.
        recyclerView.setHasFixedSize(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(jobsAdapter);
        // Reaching the end of the list only sends a callback; the list itself changes later, when
        // the presenter calls refreshJobs.
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Reaching the end of the list only sends a callback. The list is reloaded later when the
                // presenter calls refreshJobs.
                DriverRecentJobsActivity.this.sendCallback(RecentJobsRefreshAction.INSTANCE);
            }
        });
        recyclerView.enableLoadmore();

        // The sticky header decoration reads the adapter's items. The observer registered next
        // invalidates it whenever the adapter reports a change, insertion or removal, so stale
        // headers are not drawn.
        final StickyHeaderDecoration helper = new StickyHeaderDecoration(jobsAdapter);
        jobsAdapter.registerAdapterDataObserver(new RecentJobsDataObserver(helper));
        recyclerView.addItemDecoration(helper);

        // The binding wraps the recycler view itself, so showing or hiding the jobs list acts on
        // the whole list.
        jobsListWidget = new ContainerBinding<>(recyclerView);
    }

    @Override
    public void refreshJobs() {
        // A full data-set change makes RecentJobsDataObserver.onChanged invalidate the sticky
        // header decoration before the list is redrawn.
        jobsAdapter.notifyDataSetChanged();
    }

    @Override
    public ContainerControl getJobsListWidget() {
        return jobsListWidget;
    }

    @Override
    public ContainerControl getProgressWidget() {
        return progressWidget;
    }

    @Override
    public TextControl getNoOrdersText() {
        return noOrdersText;
    }

    /**
     * Creates the header and job view holders and passes each bound position to the callback's
     * GroupedListBinder, which fills in the row contents.
     */
    public final class JobsAdapter extends GroupedListAdapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder createCustomViewHolder(View view) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createSimpleViewHolder(View view) {
            return new SimpleViewHolder<>(view);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // The header is inflated against the parent for its layout parameters but not
            // attached, because RecyclerView attaches the row itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_recent_jobs_header, parent, false);
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerItemViewHolder, int position) {
            // The cast relies on createHeaderViewHolder having built every header holder as a
            // HeaderViewHolder.
            final HeaderViewHolder holder = (HeaderViewHolder) headerItemViewHolder;
            final GroupedListItem item = getItem(position);
            // Only the item's header value is passed to the binder, not the whole item as for job
            // rows.
            getListAdapter().bindHeader(item.header, holder);
            // The row's adapter position is stored as its view tag on every bind, so a recycled
            // view always carries its current position.
            holder.itemView.setTag(position);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            // Job rows are inflated the same way as headers, unattached, from their own row
            // layout.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_recent_jobs_item, parent, false);
            return new JobViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
            final JobViewHolder holder = (JobViewHolder) itemViewHolder;
            final GroupedListItem item = getItem(position);
            getListAdapter().bindItem(item, holder);
            holder.itemView.setTag(position);
        }

        @Override
        public GroupedListBinder<RecentJobsView.HeaderItemView, RecentJobsView.JobItemView, Object> getListAdapter() {
            // The binder is fetched from the callback on each call and used at once, so a callback
            // must be attached before any row is bound.
            return DriverRecentJobsActivity.this.getCallback().getListAdapter();
        }

        /**
         * Wraps the single header text view of a header row.
         */
        public final class HeaderViewHolder extends RecyclerView.ViewHolder implements RecentJobsView.HeaderItemView {

            public final TextBinding<?> headerText;

            public HeaderViewHolder(View view) {
                super(view);
                headerText = new TextBinding<>(view, R.id.recent_jobs_header);
            }

            @Override
            public TextControl getHeaderText() {
                return headerText;
            }
        }

        /**
         * Looks up each part of a job row by id inside the row's own view, so every recycled row
         * keeps its own bindings.
         */
        public final class JobViewHolder extends RecyclerView.ViewHolder
                implements RecentJobsView.JobItemView {

            public final ButtonControl itemWidget;
            public final TextControl timeText;
            public final TextControl pickupLine1Text;
            public final TextControl pickupLine2Text;
            public final ContainerControl dropOffContainer;
            public final TextControl dropOffLine1Text;
            public final TextControl dropOffLine2Text;
            public final TextControl costText;
            public final TextControl distanceDurationText;
            public final TextControl statusText;

            public JobViewHolder(View view) {
                super(view);

                itemWidget = new ButtonBinder<>(view, R.id.recent_jobs_item);
                timeText = new TextBinding<>(view, R.id.recent_jobs_item_time);
                pickupLine1Text = new TextBinding<>(view, R.id.recent_jobs_item_pickup_line1);
                pickupLine2Text = new TextBinding<>(view, R.id.recent_jobs_item_pickup_line2);
                dropOffContainer = new ContainerBinding<>(view, R.id.recent_jobs_item_dropOff_container);
                dropOffLine1Text = new TextBinding<>(view, R.id.recent_jobs_item_dropOff_line1);
                dropOffLine2Text = new TextBinding<>(view, R.id.recent_jobs_item_dropOff_line2);
                costText = new TextBinding<>(view, R.id.recent_jobs_item_cost);
                distanceDurationText = new TextBinding<>(view, R.id.recent_jobs_item_distance_duration);
                statusText = new TextBinding<>(view, R.id.recent_jobs_item_status);
            }

            @Override
            public TextControl getCostText() {
                return costText;
            }

            @Override
            public TextControl getTimeText() {
                return timeText;
            }

            @Override
            public TextControl getDistanceDurationText() {
                return distanceDurationText;
            }

            @Override
            public TextControl status() {
                return statusText;
            }

            @Override
            public TextControl getPickupLine2Text() {
                return pickupLine2Text;
            }

            @Override
            public TextControl getDropOffLine2Text() {
                return dropOffLine2Text;
            }

            @Override
            public ContainerControl getDropOffContainer() {
                return dropOffContainer;
            }

            @Override
            public TextControl getDropOffLine1Text() {
                return dropOffLine1Text;
            }

            @Override
            public ButtonControl getItemWidget() {
                return itemWidget;
            }

            @Override
            public TextControl getPickupLine1Text() {
                return pickupLine1Text;
            }
        }
    }
}
