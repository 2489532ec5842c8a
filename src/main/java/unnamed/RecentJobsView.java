/*
 * Declares what the recent-jobs screen offers: a jobs list container, a progress container and a
 * no-orders text. Rows come in two kinds, day headers and job items, and the callback supplies the
 * grouped list binder that fills both.
 */
package unnamed;

/** Past orders grouped by day; pulling at the end refreshes. */
public interface RecentJobsView extends ProcessorView {
    void refreshJobs();

    ContainerControl getJobsListWidget();

    ContainerControl getProgressWidget();

    TextControl getNoOrdersText();

    interface HeaderItemView {
        TextControl getHeaderText();
    }

    interface JobItemView {
        TextControl getCostText();

        TextControl getTimeText();

        TextControl getDistanceDurationText();

        TextControl status();

        TextControl getPickupLine1Text();

        TextControl getPickupLine2Text();

        TextControl getDropOffLine1Text();

        TextControl getDropOffLine2Text();

        ContainerControl getDropOffContainer();

        ButtonControl getItemWidget();
    }

    interface Callback extends ProcessorView.Callback {
        /**
         * Reports the user's request to reload; refreshJobs is the view-side call to redraw the
         * list.
         */
        void onRefresh();

        GroupedListBinder<HeaderItemView, JobItemView, Object> getListAdapter();
    }
}
