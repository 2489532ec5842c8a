/*
 * Loads the driver's subscriptions and shows each one as a card whose rows hide when the plan
 * lacks that field. load stores the list or the error and re-renders. The list side reports a
 * section only after a load succeeds. bindItem formats fees as money in the plan's currency, free
 * orders as a number and the end date with its year.
 */
package unnamed;

import android.text.format.DateUtils;

import java.util.List;

/** The driver's subscriptions from the server, each field hidden when the plan has none. */
public class SubscriptionDetailsPresenter extends ScreenCallback<SubscriptionDetailsView>
        implements SubscriptionDetailsView.Callback, ListPresenter<ListModel, SubscriptionDetailsView.SubscriptionItem, Enum> {
    /** Null until loaded. */
    public List<Subscription> subscriptions;
    public String error;

    @Override
    public void onStart() {
        // A failed first load leaves the list null, so coming back to the screen tries again.
        if (subscriptions == null) {
            load();
        }
        super.onStart();
    }

    public final void load() {
        processor.server().getSubscriptions(session(), DispatchServer.reply(result -> {
            subscriptions = result;
            error = null;
            // The item change goes to the view only when one is attached.
            if (view != null) {
                view.onItemsChanged();
            }
            update();
        }, message -> {
            error = message;
            update();
        }));
    }

    @Override
    public void render() {
        view.getNavigationUp().setClickAction(this::close);
        boolean empty = subscriptions == null || subscriptions.isEmpty();
        view.getProgress().setVisible(!empty);
        // Shown for a loaded empty list or for any error, with the error text taking priority over
        // the empty text.
        view.getEmptyText().setVisible(subscriptions != null && empty || error != null);
        view.getEmptyText().setValue(error != null ? error : text(R.string.Subscriptions_Empty));
    }

    @Override
    public ListPresenter<?, SubscriptionDetailsView.SubscriptionItem, ?> getListPresenter() {
        return this;
    }

    @Override
    public int getSectionCount() {
        // getItemCount has no null check and relies on this zero before a load.
        return subscriptions == null ? 0 : 1;
    }

    @Override
    public int getItemCount(int section) {
        return subscriptions.size();
    }

    @Override
    public void bindItem(ItemPosition position, SubscriptionDetailsView.SubscriptionItem item) {
        Subscription plan = subscriptions.get(position.position);
        item.getTitle().setValue(plan.title);
        show(item.getPeriod(), item.getPeriodContainer(), plan.period);
        show(item.getPeriodFee(), item.getPeriodFeeContainer(), plan.periodFee == null ? null : DriverMainPresenter.money(plan.periodFee, plan.currency));
        show(item.getOrderFee(), item.getOrderFeeContainer(), plan.orderFee == null ? null : DriverMainPresenter.money(plan.orderFee, plan.currency));
        show(item.getFreeOrders(), item.getFreeOrdersContainer(), plan.freeOrders == null ? null : String.valueOf(plan.freeOrders));
        show(item.getDate(), item.getDateContainer(), plan.validUntil == null ? null
                : DateUtils.formatDateTime(processor.context, plan.validUntil, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    public static void show(TextControl text, ContainerControl container, String value) {
        // The whole row hides for a null value; the text is set either way.
        container.setVisible(value != null);
        text.setValue(value);
    }
}
