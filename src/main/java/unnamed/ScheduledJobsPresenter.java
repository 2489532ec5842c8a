/*
 * Loads the scheduled jobs from the server once, keeps them in jobs, and splits the current tab's
 * share into day sections that the list reads through the section and item methods. A fresh load,
 * a tab change and a single job's replacement each run group before the view hears of the change,
 * so sections match jobs and tab whenever the view binds. Accepting marks the job's id in
 * accepting until the server answers. onStop records the top job's id per tab so that showTab can
 * scroll back to it.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scheduled jobs in two tabs, the open ones and the driver's own, in sections by day; accept on
 * the card; the receive-when-offline switch. The job at the top of each tab is tracked, and the
 * list goes back to it when it is shown again.
 */
public class ScheduledJobsPresenter extends ScreenCallback<ScheduledJobsView>
        implements ScheduledJobsView.Callback, ScheduledJobsView.ItemPresenter {
    /**
     * Tab index of the driver's own jobs; any other tab value shows the jobs that are not the
     * driver's.
     */
    public static final int MINE = 1;

    public boolean futureOrders;
    /** Null until loaded. */
    public List<ScheduledJob> jobs;
    /**
     * Index of the selected tab; it also indexes firstVisible, so only 0 and 1 are usable.
     */
    public int tab;
    /**
     * The current tab's jobs split by day, in the order of jobs; a section is created only when a
     * job is put into it, so none is ever empty.
     */
    public final List<List<ScheduledJob>> sections = new ArrayList<>();
    /**
     * Ids of jobs whose accept request is still waiting for the server; their cards show progress
     * and a disabled button.
     */
    public final Set<String> accepting = new HashSet<>();
    /**
     * Id of the top visible job for each tab, null until onStop first records one.
     */
    public final String[] firstVisible = new String[2];
    public boolean busy;

    public ScheduledJobsPresenter(boolean futureOrders) {
        this.futureOrders = futureOrders;
    }

    /**
     * Today for a time on today's date; Tomorrow when the time one day earlier falls today (09:00
     * tomorrow minus 24 h is 09:00 today); otherwise the abbreviated weekday and date.
     */
    public static String day(Context context, long time) {
        if (DateUtils.isToday(time)) {
            return context.getString(R.string.ScheduledJobs_Today);
        }
        if (DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.ScheduledJobs_Tomorrow);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }

    public static String time(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }

    @Override
    public void onStart() {
        // Loads only the first time, so restarts reuse the loaded list or the load already
        // running.
        if (jobs == null && !busy) {
            load();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The view answers through onFirstVisibleItemChanged, which records the top job's id for
        // the current tab.
        view.requestFirstVisibleJob(this::onFirstVisibleItemChanged);
    }

    public final void load() {
        // Set and drawn before the request so the toolbar progress shows while it runs.
        busy = true;
        update();
        processor.server().getScheduledJobs(session(), DispatchServer.reply(result -> {
            busy = false;
            jobs = result;
            showTab();
        }, message -> {
            // On failure jobs keep their previous value, which is still null if nothing has loaded
            // yet.
            busy = false;
            notice(message);
            update();
        }));
    }

    /** Splits the tab's jobs (already by time) into days. */
    public final void group() {
        // Rebuilt from scratch and needs jobs loaded. The day key includes the year, so the same
        // date in another year gets its own section, and because jobs are sorted by time a new
        // section starts whenever the key differs from the previous job's.
        sections.clear();
        String day = null;
        for (ScheduledJob job : jobs) {
            if (job.mine == (tab == MINE)) {
                String key = DateUtils.formatDateTime(processor.context, job.time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
                if (!key.equals(day)) {
                    sections.add(new ArrayList<>());
                    day = key;
                }
                sections.get(sections.size() - 1).add(job);
            }
        }
    }

    public final void showTab() {
        group();
        if (view != null) {
            view.onItemsChanged();
            // firstVisible[tab] may be null or name a job no longer in this tab; find then returns
            // null and the list stays where it is.
            ItemPosition top = find(firstVisible[tab]);
            if (top != null) {
                view.scrollToJob(top);
            }
        }
        update();
    }

    /**
     * Searches only the current tab's sections and returns null when the id is absent or null.
     */
    public final ItemPosition find(String jobId) {
        for (int s = 0; s < sections.size(); s++) {
            for (int i = 0; i < sections.get(s).size(); i++) {
                if (sections.get(s).get(i).id.equals(jobId)) {
                    return new ItemPosition(s, i);
                }
            }
        }
        return null;
    }

    /** The job as the server has it now; null when it left the list (its order began). */
    public final void replace(String jobId, ScheduledJob job) {
        // Positions before and after regrouping tell the view what happened: a job accepted from
        // the open tab is found before but not after, since it now belongs to the other tab, so
        // the view gets onJobRemoved.
        ItemPosition before = find(jobId);
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.get(i).id.equals(jobId)) {
                // A null job removes the entry; an unknown id leaves jobs unchanged but still
                // regroups.
                if (job == null) {
                    jobs.remove(i);
                } else {
                    jobs.set(i, job);
                }
                break;
            }
        }
        group();
        ItemPosition after = find(jobId);
        if (view != null) {
            if (before != null && after != null) {
                view.onJobChanged(after);
            } else if (before != null) {
                view.onJobRemoved(before);
            } else if (after != null) {
                view.onJobAdded(after);
            }
        }
        update();
    }

    public final void accept(ScheduledJob job) {
        // Marked first, so replace with the same job rebinds its card with progress shown and the
        // button disabled.
        accepting.add(job.id);
        replace(job.id, job);
        processor.server().acceptScheduledJob(session(), job.id, DispatchServer.reply(result -> {
            accepting.remove(job.id);
            // The server's version may move the job to the other tab or, when null, out of the
            // list; replace reports either to the view.
            replace(job.id, result);
        }, message -> {
            // Taken by someone else, most likely: the list as it is now shows that.
            accepting.remove(job.id);
            notice(message);
            load();
        }));
    }

    @Override
    public void render() {
        view.getNavigationUp().setClickAction(this::close);
        view.getToolbarProgress().setVisible(busy);
        view.getTabs().selectTab(tab);
        view.getTabs().setChangeListener(position -> {
            tab = position;
            showTab();
        });
        ToggleControl offline = view.getOfflineSwitch();
        // If the change fails, futureOrders keeps its old value and update sets the switch back to
        // it; on success the server's value is stored.
        offline.setValue(futureOrders);
        offline.setChangeListener(receive -> processor.server().setFutureOrders(session(), receive, DispatchServer.reply(
                result -> futureOrders = result.futureOrders, message -> {
                    notice(message);
                    update();
                })));
        boolean empty = sections.isEmpty();
        view.getRecyclerProgress().setVisible(!busy && !empty);
        // The empty text waits for the first load, so it never shows before any jobs have arrived.
        view.getEmptyText().setVisible(jobs != null && !busy && empty);
        view.getEmptyText().setValue(text(tab == MINE ? R.string.ScheduledJobs_Empty_Mine : R.string.ScheduledJobs_Empty_Open));
    }

    @Override
    public ScheduledJobsView.ItemPresenter getListPresenter() {
        return this;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        return sections.get(section).size();
    }

    @Override
    public void bindHeader(int section, ScheduledJobsView.HeaderItem header) {
        // Sections are never empty, so the first job exists and its time names the day.
        header.getHeaderText().setValue(day(processor.context, sections.get(section).get(0).time));
    }

    @Override
    public void bindItem(ItemPosition position, ScheduledJobsView.JobItem item) {
        ScheduledJob job = sections.get(position.section).get(position.position);
        item.getCard().setClickAction(() -> processor.show(new ScheduledJobPresenter(this, job), DriverScheduledJobActivity.class));
        item.status().setValue(!job.mine);
        // Whole minutes until the job, truncated toward zero: 135 min 40 s gives 135, shown as 2
        // and 15. 30 s ahead gives 0, shown as Due with normal status; one minute late gives -1,
        // with error status.
        long minutes = (job.time - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS;
        item.getTime().setValue(time(processor.context, job.time));
        item.getTime().bind(minutes < 0 ? StatusTextControl.Status.ERROR : StatusTextControl.Status.NORMAL);
        item.getTimeLeft().setValue(minutes <= 0 ? text(R.string.ScheduledJobs_Due)
                : text(R.string.ScheduledJobs_TimeLeft, minutes / 60, minutes % 60));
        item.getPickupLine1().setValue(job.pickup);
        item.getPickupLine2().setValue(job.pickupDetails);
        item.getDropOffContainer().setVisible(job.dropOff != null);
        item.getDropOffLine1().setValue(job.dropOff);
        item.getDropOffLine2().setValue(job.dropOffDetails);
        // The accept button shows only on jobs not yet the driver's and stays disabled while their
        // request runs, so a second tap cannot send another.
        boolean busyJob = accepting.contains(job.id);
        item.getAcceptButton().setVisible(!job.mine);
        item.getAcceptButton().setEnabled(!busyJob);
        item.getAcceptButton().setClickAction(() -> accept(job));
        item.getProgress().setVisible(busyJob);
    }

    @Override
    public void onFirstVisibleItemChanged(ItemPosition item) {
        // Positions past the last section are ignored.
        if (item.section < sections.size()) {
            firstVisible[tab] = sections.get(item.section).get(item.position).id;
        }
    }
}
