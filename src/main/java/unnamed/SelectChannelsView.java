package unnamed;

/** The order channels the driver takes orders from, each with an on/off switch. */
public interface SelectChannelsView extends ProcessorView {
    void onChannelsChanged();

    /**
     * An index into the single section of channels.
     */
    void onChannelChanged(int index);

    ContainerControl getProgress();

    ButtonControl getOkButton();

    interface ChannelItem {
        TextControl getTitle();

        ToggleControl getSwitch();
    }

    interface Callback extends ProcessorView.Callback {
        ListPresenter<?, ChannelItem, ?> getListPresenter();
    }
}
