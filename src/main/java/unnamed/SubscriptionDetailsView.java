/*
 * Screen contract for the subscription list. The view shows progress or an empty text and redraws
 * its items on onItemsChanged. Each card pairs every optional field's text with its container, so
 * the presenter can hide the whole row.
 */
package unnamed;

/** The driver's subscriptions, one card each with the fields that have values. */
public interface SubscriptionDetailsView extends ProcessorView {
    void onItemsChanged();

    ContainerControl getProgress();

    TextControl getEmptyText();

    interface SubscriptionItem {
        TextControl getTitle();

        TextControl getPeriod();

        ContainerControl getPeriodContainer();

        TextControl getPeriodFee();

        ContainerControl getPeriodFeeContainer();

        TextControl getOrderFee();

        ContainerControl getOrderFeeContainer();

        TextControl getFreeOrders();

        ContainerControl getFreeOrdersContainer();

        TextControl getDate();

        ContainerControl getDateContainer();
    }

    interface Callback extends ProcessorView.Callback {
        /**
         * The presenter hands back itself here, so one object serves both the screen and its list.
         */
        ListPresenter<?, SubscriptionItem, ?> getListPresenter();
    }
}
