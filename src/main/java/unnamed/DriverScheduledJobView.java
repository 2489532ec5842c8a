/*
 * Declares the scheduled order screen: toolbar and progress, passenger contact buttons backed by
 * dial and sendMessage, accept, see-later, cancel and a start slider, and refreshAddresses for the
 * stop list. Its Callback joins the processor and address list callbacks and adds onTouch.
 */
package unnamed;

/** One scheduled order: map, stops, passenger and accept / cancel / start. */
public interface DriverScheduledJobView extends ProcessorView {
    TextControl costType();

    TextControl localTimeHint();

    ContainerControl progress();

    TextControl title();

    ButtonControl toolbarButton();

    TextControl date();

    TextControl passengerName();

    AvatarControl passengerPhoto();

    TextControl cost();

    ButtonControl callButton();

    ButtonControl messageButton();

    void setMapListener(ValueListener<MapUpdate> listener);

    void dial(String phone);

    void sendMessage(String phone);

    ButtonControl cancelButton();

    TextControl channelInfo();

    ContainerControl passengerInfo();

    ViewControl timeLine();

    void refreshAddresses();

    TextControl messageText();

    ButtonControl acceptButton();

    ButtonControl seeLaterButton();

    ButtonControl startSlider();

    interface Callback extends ProcessorView.Callback, AddressAdapter.Callback {
        void onTouch();
    }
}
