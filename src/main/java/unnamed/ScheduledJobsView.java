/*
 * Screen of the scheduled jobs, with a sectioned list, tabs, the offline switch, progress
 * indicators and empty text, all set by the presenter.
 */
package unnamed;

/** Scheduled orders in sections by day, in tabs, with an accept button per order. */
public interface ScheduledJobsView extends ProcessorView {
    void onItemsChanged();

    ToggleControl getOfflineSwitch();

    TextControl getEmptyText();

    ContainerControl getRecyclerProgress();

    TabsControl getTabs();

    /**
     * The presenter passes the position of the job last recorded as the top of the shown tab.
     */
    void scrollToJob(ItemPosition job);

    ContainerControl getToolbarProgress();

    /**
     * Together with onJobAdded and onJobChanged, these are the single-job updates that replace
     * sends after regrouping; onItemsChanged comes when a whole tab was regrouped.
     */
    void onJobRemoved(ItemPosition item);

    void onJobAdded(ItemPosition item);

    void onJobChanged(ItemPosition item);

    /**
     * The listener receives the position of the top visible job.
     */
    void requestFirstVisibleJob(ValueListener<ItemPosition> listener);

    interface HeaderItem {
        TextControl getHeaderText();
    }

    interface JobItem {
        ButtonControl getCard();

        ToggleControl status();

        TextControl getPickupLine1();

        TextControl getPickupLine2();

        TextControl getDropOffLine1();

        TextControl getDropOffLine2();

        TextControl getTimeLeft();

        StatusTextControl getTime();

        ButtonControl getAcceptButton();

        ContainerControl getProgress();

        ContainerControl getDropOffContainer();
    }

    interface ItemPresenter extends ListPresenter<ListModel, JobItem, Enum> {
        void bindHeader(int section, HeaderItem header);

        void onFirstVisibleItemChanged(ItemPosition item);
    }

    interface Callback extends ProcessorView.Callback {
        ItemPresenter getListPresenter();
    }
}
