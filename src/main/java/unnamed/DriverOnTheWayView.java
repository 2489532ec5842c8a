package unnamed;

import java.util.List;

/** The current order: map, stops, passenger, taximeter and the slider that moves the trip on. */
public interface DriverOnTheWayView extends MapContract {
    /**
     * The view creates the presenter that handles the order's own actions below.
     */
    DriverOnTheWayPresenter createPresenter();

    TextControl toolbarTitle();

    ButtonControl toolbarRightButton();

    ContainerControl toolbarProgress();

    void addMapUpdateListener(ValueListener<MapUpdate> listener);

    StatusTextControl timeText();

    TextControl distanceText();

    StatusTextControl moneyText();

    AvatarControl passengerPhoto();

    TextControl pickupTimeText();

    TextControl statusText();

    TextControl warningText();

    ButtonControl sosButton();

    ButtonControl callButton();

    ButtonControl navigateButton();

    TextControl passengerMessage();

    /**
     * Redraws the one address row at this index; notifyAddressesChanged redraws them all.
     */
    void notifyAddressChanged(int index);

    /**
     * Insert and remove results are passed as lists of integer pairs, applied to the address list.
     */
    void onAddressesInserted(List<Pair<Integer, Integer>> insertResult);

    void onAddressesRemoved(List<Pair<Integer, Integer>> deleteResult);

    void notifyAddressesChanged();

    TextControl passengerName();

    ContainerControl messageContainer();

    ContainerControl passengerInfoContainer();

    AvatarControl passengerInfoPhoto();

    ButtonControl messageButton();

    ToggleControl trafficToggle();

    ContainerControl taximeterContainer();

    ButtonControl addressContainer();

    ButtonControl swipeButton();

    ToggleControl swipeToggle();

    void showShortMessage(String message);

    void showLongMessage(String message);

    TextControl messageText();

    ButtonControl cancelButton();

    /**
     * Map events and address-row events share one callback, so a single object can serve both.
     */
    interface DriverOnTheWayCallbacks extends MapContract.Callback, AddressAdapter.Callback {
    }

    /** The screen's own part of the order: intents for the passenger and the route, and stop rows. */
    interface DriverOnTheWayPresenter {
        /**
         * Dial and sendMessage act on the phone number passed in.
         */
        void dial(String phone);

        void sendMessage(String phone);

        /**
         * Starts navigation to this one stop of the order.
         */
        void navigate(Order.Stop stop);

        /** Tells the address list which rows were inserted, removed or changed since the last call. */
        void showStops(List<Order.Stop> stops, int nextStop);
    }
}
