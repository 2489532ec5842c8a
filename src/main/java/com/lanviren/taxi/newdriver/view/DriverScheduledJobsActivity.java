/*
 * Shows the driver's scheduled jobs as a sectioned, snapping list, with tabs, an offline-jobs
 * switch, an empty-state text and two progress containers. The presenter reached through
 * getCallback() drives the screen through the controls returned by the getters. The adapter asks
 * the same list presenter to bind each header and job row. After any data change, and whenever
 * scrolling settles, the view reports the first visible job back to that presenter, except when
 * the scroll was started by scrollToJob. Selecting a tab by hand collapses the app bar, while tab
 * selections made in code leave it as it is.
 */
package com.lanviren.taxi.newdriver.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.lanviren.platform.android.recycler.SnappingLinearLayoutManager;
import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.R;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.ItemPosition;
import unnamed.ScheduledJobsView;
import unnamed.SectionDecoration;
import unnamed.SectionedAdapter;
import unnamed.SimpleViewHolder;
import unnamed.StatusTextBinding;
import unnamed.StatusTextControl;
import unnamed.TabsBinding;
import unnamed.TabsControl;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.ToggleBinding;
import unnamed.ToggleControl;
import unnamed.ValueListener;

/**
 * Each ScheduledJobsView callback from the presenter is turned into adapter notifications, a
 * first-visible report, or a smooth scroll.
 */
public class DriverScheduledJobsActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, ScheduledJobsView.Callback> implements ScheduledJobsView {

    /**
     * Built in onCreate, so every control field is null until onCreate has run past its
     * isFinishing check.
     */
    public ToggleControl offlineSwitch;

    public TextControl emptyText;

    public ContainerControl recyclerProgress;

    public TabsControl tabs;

    public ContainerControl toolbarProgress;

    public AppBarLayout appBar;

    public UltimateRecyclerView recyclerView;

    /**
     * Kept as a field so getFirstVisiblePosition can query visible positions without casting the
     * recycler view's manager.
     */
    public SnappingLinearLayoutManager layoutManager;

    /**
     * Created when the activity is constructed, but it fetches its presenter from getCallback() on
     * every bind, not once.
     */
    public JobsAdapter adapter = new JobsAdapter();

    // Cleared while scrolling to a requested job; the next idle scroll state resets it
    // instead of reporting the first visible job.
    public boolean autoScroll = true;

    /**
     * A hand-made tab change collapses the app bar so more of the list shows. The tabs binding
     * detaches this listener while it selects a tab in code.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            appBar.setExpanded(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            appBar.setExpanded(false);
        }
    };

    /**
     * The report is posted with a delay, so it reads positions after the list has laid out the
     * refreshed data.
     */
    @Override
    public void onItemsChanged() {
        adapter.notifyDataSetChanged();
        notifyFirstVisibleItemChanged();
    }

    @Override
    public ToggleControl getOfflineSwitch() {
        return offlineSwitch;
    }

    @Override
    public TextControl getEmptyText() {
        return emptyText;
    }

    @Override
    public ContainerControl getRecyclerProgress() {
        return recyclerProgress;
    }

    /**
     * If the superclass call left the activity finishing, all view setup is skipped and every
     * control field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.driver_scheduled_jobs);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Replaces the default up arrow with a close icon, although the action still comes from
        // home-as-up.
        toolbar.setNavigationIcon(R.drawable.ic_header_close_white);

        toolbarProgress = new ContainerBinding<>(this, R.id.toolbarProgressBar);

        appBar = findViewById(R.id.appbar);

        // Installs a fresh AppBarLayout behavior whose drag callback lets the user drag the app
        // bar only while the recycler view is VISIBLE. The cast assumes the app bar's parent is a
        // CoordinatorLayout.
        if (null != appBar.getLayoutParams()) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return recyclerView.getVisibility() == View.VISIBLE;
                }
            });
            layoutParams.setBehavior(behavior);
        }

        // Keeps its own checked-change listener so updateView can detach it and attach it again
        // around a change made in code.
        offlineSwitch = new ToggleBinding<SwitchCompat>(this, R.id.scheduled_jobs_receive_jobs_when_offline) {

            public CompoundButton.OnCheckedChangeListener checkedChangeListener;

            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);
                // A null listener is accepted: the switch still gets a checked-change listener,
                // which then does nothing.
                checkedChangeListener = (compoundButton, checked) -> {
                    if (listener != null) {
                        listener.accept(checked);
                    }
                };
                view.setOnCheckedChangeListener(checkedChangeListener);
            }

            @Override
            public void updateView() {
                // Without detaching first, setChecked would fire the listener and echo the
                // presenter's own value back to it as a user change.
                view.setOnCheckedChangeListener(null);
                view.setChecked(value);
                view.setOnCheckedChangeListener(checkedChangeListener);
            }
        };

        TabLayout tabLayout = findViewById(R.id.scheduled_jobs_tabs);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Programmatic selectTab calls skip tabSelectedListener, so restoring a tab does not
        // collapse the app bar.
        tabs = new TabsBinding(tabLayout) {

            @Override
            public void selectTab(int position) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                super.selectTab(position);
                // The listener is added back in a posted runnable, after the current main-thread
                // message, so selection callbacks raised during this call never reach it.
                tabLayout.post(() -> tabLayout.addOnTabSelectedListener(tabSelectedListener));
            }
        };

        recyclerView = findViewById(R.id.scheduled_jobs_recycler_view);
        // The recycler view itself serves as the progress container. Each time it is hidden, the
        // app bar expands again, since collapsing is pointless with no list.
        recyclerProgress = new ContainerBinding<View>(recyclerView) {
            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                if (!visible) {
                    appBar.setExpanded(true);
                }
            }
        };

        emptyText = new TextBinding<>(this, R.id.scheduled_jobs_no_elements_text);

        recyclerView.setHasFixedSize(false);
        layoutManager = new SnappingLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only the last adapter position gets extra offset; every other row keeps the
        // SectionDecoration offsets from super.
        SectionDecoration decoration = new SectionDecoration(adapter) {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // The count comes from the RecyclerView state, not the adapter, so it matches the
                // layout pass that is in progress.
                int count = state.getItemCount();
                if (count <= 0 || position != count - 1) {
                    return;
                }

                // Pad the last item so that it can still be scrolled to the top
                view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int viewHeight = view.getMeasuredHeight();

                // The height of the section view for this position is also subtracted, since that
                // section view takes space above the row.
                View sectionView = getSectionView(parent, position);
                int sectionHeight = sectionView.getMeasuredHeight();

                // For example, a parent 1000 px tall, a last row of 200 px and a section view of
                // 50 px give 750 px of bottom padding. If the row and section view fill the
                // parent, no padding is added.
                int remainingHeight = parent.getHeight() - viewHeight - sectionHeight;
                if (remainingHeight > 0) {
                    rect.bottom += remainingHeight;
                }
            }
        };
        // Keeps the decoration's cached state in step with the adapter on full changes, inserts
        // and removals. Item changes and moves do not invalidate it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidate();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                decoration.invalidate();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                decoration.invalidate();
            }
        });
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On reaching idle, a scroll that was not started by scrollToJob reports the new
                // first visible job. A scroll started by scrollToJob only restores autoScroll.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (autoScroll) {
                        notifyFirstVisibleItemChanged();
                    } else {
                        autoScroll = true;
                    }
                }
            }
        });
    }

    @Override
    public TabsControl getTabs() {
        return tabs;
    }

    /**
     * Returns the first fully visible adapter position. If no row fits fully, for example one tall
     * card, it falls back to the first partly visible one. It returns NO_POSITION when nothing is
     * laid out.
     */
    public final int getFirstVisiblePosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return position;
    }

    public final void notifyFirstVisibleItemChanged() {
        // Waits 100 ms, so the layout triggered by the preceding notify call has run before
        // positions are read. Nothing is reported if the activity is finishing, no row is visible,
        // or the adapter is empty.
        recyclerView.postDelayed(() -> {
            if (!isFinishing()) {

                int position = getFirstVisiblePosition();
                if (position != RecyclerView.NO_POSITION && adapter.getItemCount() > 0) {
                    // Converts the raw adapter position, which counts header rows, into the
                    // section and item pair the presenter works with.
                    ItemPosition itemPosition = adapter.toItemPosition(position);
                    getCallback().getListPresenter().onFirstVisibleItemChanged(itemPosition);
                }
            }
        }, 100);
    }

    @Override
    public void scrollToJob(ItemPosition job) {
        // This flag stops the idle state at the end of the smooth scroll from reporting. If the
        // scroll causes no state change, the flag stays cleared until scrolling next goes idle.
        autoScroll = false;
        adapter.scrollToItem(job);
    }

    @Override
    public ContainerControl getToolbarProgress() {
        return toolbarProgress;
    }

    @Override
    public void onJobRemoved(ItemPosition item) {
        // The position is taken from the adapter's current mapping. After the removal, the row now
        // at the end is rebound, so the decoration measures its last-row padding again.
        adapter.notifyItemRemoved(adapter.toAdapterPosition(item));
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        notifyFirstVisibleItemChanged();
    }

    @Override
    public void onJobAdded(ItemPosition item) {
        adapter.notifyItemInserted(adapter.toAdapterPosition(item));
        // A full refresh follows the targeted insert, so every row and header is rebound, along
        // with the last-row padding.
        adapter.notifyDataSetChanged();
        notifyFirstVisibleItemChanged();
    }

    @Override
    public void onJobChanged(ItemPosition item) {
        adapter.notifyItemChanged(adapter.toAdapterPosition(item));
        notifyFirstVisibleItemChanged();
    }

    @Override
    public void requestFirstVisibleJob(ValueListener<ItemPosition> listener) {
        // Posted so it runs after pending layout. The listener is never called if the activity is
        // finishing, nothing is visible, or the adapter is empty, so callers must handle getting
        // no answer.
        recyclerView.post(() -> {

            int position = getFirstVisiblePosition();
            if (!isFinishing() && position != RecyclerView.NO_POSITION && adapter.getItemCount() > 0) {
                listener.accept(adapter.toItemPosition(position));
            }
        });
    }

    /**
     * Relies on SectionedAdapter to map between adapter positions and section and item pairs. It
     * leaves every header and job row to the callback's list presenter.
     */
    public class JobsAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder createEmptyViewHolder(View empty) {
            // The empty-state text is a separate view (emptyText), so the adapter provides no
            // holder of its own for an empty list.
            return null; // No empty view
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.driver_scheduled_jobs_header, parent, false);
            return new HeaderViewHolder(row);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.driver_scheduled_jobs_item, parent, false);
            return new JobViewHolder(row);
        }

        @Override
        public RecyclerView.ViewHolder createFooterViewHolder(View footer) {
            return new SimpleViewHolder<>(footer);
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder, int position) {
            // Only the section of the converted position matters for a header. The adapter
            // position is stored as the row's tag.
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            ItemPosition itemPosition = toItemPosition(position);
            getItemPresenter().bindHeader(itemPosition.section, viewHolder);
            viewHolder.itemView.setTag(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JobViewHolder viewHolder = (JobViewHolder) holder;
            ItemPosition itemPosition = toItemPosition(position);
            getItemPresenter().bindItem(itemPosition, viewHolder);
            viewHolder.itemView.setTag(position);
        }

        @Override
        public ScheduledJobsView.ItemPresenter getItemPresenter() {
            // Looked up on every call, so it always follows the callback currently attached to the
            // activity.
            return getCallback().getListPresenter();
        }

        public void scrollToItem(ItemPosition item) {
            // The adapter position is computed right away, but the smooth scroll is posted to the
            // wrapped inner RecyclerView so it starts after pending layout.
            int position = toAdapterPosition(item);
            recyclerView.mRecyclerView
                    .post(() -> recyclerView.mRecyclerView
                            .smoothScrollToPosition(position));
        }

        /**
         * Wraps the single header text view, which the presenter fills through getHeaderText.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder implements ScheduledJobsView.HeaderItem {

            public TextBinding headerText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerText = new TextBinding<>(itemView, R.id.scheduled_jobs_header);
            }

            @Override
            public TextControl getHeaderText() {
                return headerText;
            }
        }

        /**
         * Binds all views of one job card once, when the holder is created, so that bindItem only
         * sets values on the existing bindings.
         */
        public class JobViewHolder extends RecyclerView.ViewHolder implements ScheduledJobsView.JobItem {

            public ButtonBinder card;
            public ToggleBinding status;
            public ContainerBinding progress;
            public StatusTextBinding time;
            public TextBinding timeLeft;
            public TextBinding pickupLine1;
            public TextBinding pickupLine2;
            public TextBinding dropOffLine1;
            public TextBinding dropOffLine2;
            public ContainerBinding dropOffContainer;
            public ButtonBinder acceptButton;

            public JobViewHolder(View itemView) {
                super(itemView);
                CardView cardView = itemView.findViewById(R.id.scheduled_jobs_item);
                card = new ButtonBinder<>(cardView);
                // Has no view state of its own. True tints the card with
                // driver_job_card_background, and false tints it with
                // driver_assigned_job_card_background.
                status = new ToggleBinding<View>(cardView) {

                    @Override
                    public void updateView() {

                        cardView.setCardBackgroundColor(ContextCompat.getColor(
                                DriverScheduledJobsActivity.this.getBaseContext(),
                                value ? R.color.driver_job_card_background : R.color.driver_assigned_job_card_background));
                    }
                };
                // NORMAL and SUCCESS share the regular card heading style, while ERROR uses the
                // error style. Any other status falls through to 0.
                time = new StatusTextBinding(itemView, R.id.scheduled_jobs_item_time) {

                    @Override
                    public int getTextStyle(StatusTextControl.Status status) {
                        switch (status) {
                            case NORMAL:
                            case SUCCESS:
                                return R.style.style_text_head_card;
                            case ERROR:
                                return R.style.style_text_head_card_error;
                        }
                        return 0;
                    }
                };
                timeLeft = new TextBinding<>(itemView, R.id.scheduled_jobs_item_time_left);
                pickupLine1 = new TextBinding<>(itemView, R.id.scheduled_jobs_item_pickup_line1);
                pickupLine2 = new TextBinding<>(itemView, R.id.scheduled_jobs_item_pickup_line2);
                dropOffContainer = new ContainerBinding<>(itemView, R.id.scheduled_jobs_item_dropOff_container);
                dropOffLine1 = new TextBinding<>(itemView, R.id.scheduled_jobs_item_dropOff_line1);
                dropOffLine2 = new TextBinding<>(itemView, R.id.scheduled_jobs_item_dropOff_line2);
                acceptButton = new ButtonBinder<>(itemView, R.id.scheduled_jobs_item_accept_button);
                progress = new ContainerBinding<>(itemView, R.id.scheduled_jobs_item_progress);
            }

            @Override
            public ButtonBinder getCard() {
                return card;
            }

            @Override
            public ToggleBinding status() {
                return status;
            }

            @Override
            public TextBinding getPickupLine1() {
                return pickupLine1;
            }

            @Override
            public TextBinding getPickupLine2() {
                return pickupLine2;
            }

            @Override
            public TextBinding getDropOffLine1() {
                return dropOffLine1;
            }

            @Override
            public TextBinding getDropOffLine2() {
                return dropOffLine2;
            }

            @Override
            public TextBinding getTimeLeft() {
                return timeLeft;
            }

            @Override
            public StatusTextBinding getTime() {
                return time;
            }

            @Override
            public ButtonBinder getAcceptButton() {
                return acceptButton;
            }

            @Override
            public ContainerBinding getProgress() {
                return progress;
            }

            @Override
            public ContainerBinding getDropOffContainer() {
                return dropOffContainer;
            }
        }
    }
}
