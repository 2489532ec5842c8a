/*
 * Declares the past order screen: a fee list whose rows pair a FeeItem with an ItemStyle, cost and
 * payment texts, passenger details, and a map fed through the listener given to setMapListener.
 */
package unnamed;

/** One past order: map, stops, passenger and the cost breakdown. */
public interface DriverRecentOrderView extends ProcessorView {
    ListControl<Pair<FeeItem, ItemStyle>> fees();

    TextControl channelName();

    TextControl paymentStatus();

    TextControl cancellationFee();

    TextControl extras();

    TextControl totalCost();

    TextControl tips();

    void setMapListener(ValueListener<MapUpdate> listener);

    TextControl date();

    TextControl passengerName();

    AvatarControl passengerPhoto();

    TextControl distanceDuration();

    interface Callback extends ProcessorView.Callback, AddressAdapter.Callback {
    }
}
