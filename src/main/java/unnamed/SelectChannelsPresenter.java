/*
 * Edits a private copy of the channels: each switch sets its channel's enabled flag, and save
 * sends the ids of the enabled channels to the server, closing the screen only on success. While
 * saving, the OK button and the switches are disabled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels with their switches: a switch flips its channel here; OK saves them all to the
 * server and returns, back returns without saving.
 */
public class SelectChannelsPresenter extends ScreenCallback<SelectChannelsView>
        implements SelectChannelsView.Callback, ListPresenter<ListModel, SelectChannelsView.ChannelItem, Enum> {
    public final List<Channel> channels = new ArrayList<>();
    public boolean saving;

    public SelectChannelsPresenter(List<Channel> channels) {
        // Copies, so that leaving without saving changes nothing.
        for (Channel channel : channels) {
            this.channels.add(new Channel(channel.id, channel.name, channel.enabled));
        }
    }

    public final void save() {
        // Ids of the enabled channels in list order; an empty list is sent when all are off.
        List<String> enabled = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.enabled) {
                enabled.add(channel.id);
            }
        }
        saving = true;
        update();
        processor.server().setChannels(session(), enabled, DispatchServer.reply(result -> close(), message -> {
            // The edits remain after a failure so saving can be tried again; notice redraws the
            // screen with the switches enabled.
            saving = false;
            notice(message);
        }));
    }

    @Override
    public void render() {
        view.getProgress().setVisible(saving);
        view.getOkButton().setEnabled(!saving);
        view.getOkButton().setClickAction(this::save);
        view.getNavigationUp().setClickAction(this::close);
        view.onChannelsChanged();
    }

    @Override
    public ListPresenter<?, SelectChannelsView.ChannelItem, ?> getListPresenter() {
        return this;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getItemCount(int section) {
        return channels.size();
    }

    @Override
    public void bindItem(ItemPosition position, SelectChannelsView.ChannelItem item) {
        // There is a single section, so the index within it is the index in channels.
        Channel channel = channels.get(position.position);
        item.getTitle().setValue(channel.name);
        item.getSwitch().setValue(channel.enabled);
        item.getSwitch().setEnabled(!saving);
        item.getSwitch().setChangeListener(on -> {
            channel.enabled = on;
            // Only that row is refreshed; the flag stays in the copy until it is saved.
            view.onChannelChanged(position.position);
        });
    }
}
