/*
 * Pages the driver's finished orders from the server into jobs, rebuilds a flat list of
 * day-grouped items from them, and serves as its own list binder. onRefresh fetches the next page
 * at offset jobs.size(), and group recomputes every item from all jobs. render shows progress, the
 * empty text and the list, then has the view rebind through getCount, getItem, bindHeader and
 * bindItem.
 */
package unnamed;

import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static unnamed.DriverMainPresenter.money;

/**
 * The driver's ended orders, newest first, under a header per day; the end of the list loads the
 * next page while the server has more. A job opens its details.
 */
public class RecentJobsPresenter extends OrderScreen<RecentJobsView>
        implements RecentJobsView.Callback, GroupedListBinder<RecentJobsView.HeaderItemView, RecentJobsView.JobItemView, Object> {
    /**
     * A full page means the server may have more; e.g. 20 back keeps more true, while 13 sets it
     * false and stops further loads.
     */
    public static final int PAGE = 20;

    public final List<Order> jobs = new ArrayList<>();
    public final List<GroupedListItem> items = new ArrayList<>();
    public boolean loaded;
    public boolean more = true;

    @Override
    public void onStart() {
        super.onStart();
        // Loads only the first time the screen starts; later starts keep the list already fetched.
        if (!loaded) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Skips while a page is loading, so the same offset is not fetched twice, and also once
        // the last page has come.
        if (busy || !more) {
            return;
        }
        busy = true;
        update();
        processor.server().recentOrders(session(), jobs.size(), PAGE, DispatchServer.reply(page -> {
            busy = false;
            loaded = true;
            more = page.size() == PAGE;
            jobs.addAll(page);
            group();
            update();
        }, message -> {
            busy = false;
            update();
            tell(message);
        }));
    }

    /** Jobs of one local day share a group and its header. */
    public final void group() {
        items.clear();
        Calendar calendar = Calendar.getInstance();
        int today = day(calendar);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int yesterday = day(calendar);
        for (Order job : jobs) {
            calendar.setTimeInMillis(job.finishedAt);
            int day = day(calendar);
            // The day key is the group key; the header text is Today, Yesterday or the local
            // medium date.
            items.add(new GroupedListItem(day, day == today ? text(R.string.ScheduledJobs_Today)
                    : day == yesterday ? text(R.string.Orders_Yesterday)
                    : DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime()), job));
        }
    }

    public static int day(Calendar calendar) {
        // Year times 1000 plus day of year, e.g. day 45 gives year·1000+45; since day of year
        // never exceeds 366, keys of different years never clash.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public GroupedListBinder<RecentJobsView.HeaderItemView, RecentJobsView.JobItemView, Object> getListAdapter() {
        return this;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GroupedListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void bindHeader(Object header, RecentJobsView.HeaderItemView view) {
        view.getHeaderText().setValue((String) header);
    }

    @Override
    public void bindItem(GroupedListItem item, RecentJobsView.JobItemView row) {
        Order job = (Order) item.item;
        // The first stop is the pickup, so bindItem needs every job to have at least one stop.
        Order.Stop pickup = job.stops.get(0);
        row.getTimeText().setValue(time(job.finishedAt));
        row.status().setValue(paymentText(job));
        row.getPickupLine1Text().setValue(pickup.line1);
        row.getPickupLine2Text().setValue(pickup.line2);
        row.getDropOffContainer().setVisible(job.stops.size() > 1);
        row.getDropOffLine1Text().setValue(job.last().line1);
        row.getDropOffLine2Text().setValue(job.last().line2);
        row.getCostText().setValue(money(job.total, job.currency));
        row.getDistanceDurationText().setValue(distanceDuration(job));
        row.getItemWidget().setClickAction(() -> processor.show(new RecentOrderPresenter(job), DriverRecentOrderActivity.class));
    }

    @Override
    public void render() {
        view.getNavigationUp().setClickAction(this::close);
        view.getProgressWidget().setVisible(busy);
        // The no-orders text waits for a completed load, so an empty list before the first reply
        // shows only progress.
        view.getNoOrdersText().setVisible(loaded && jobs.isEmpty());
        view.getJobsListWidget().setVisible(!jobs.isEmpty());
        view.refreshJobs();
    }
}
