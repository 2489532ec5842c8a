/*
 * Shows one scheduled job and keeps a link to the jobs list. Accept, cancel and start are sent to
 * the server with busy set and the view redrawn, and each reply updates this job and its list
 * entry. While the job is not yet accepted, a main-looper timer closes the screen IDLE_MS after
 * the last touch. onStart, each touch and each accept or cancel reply restart that timer, and
 * close and activity finish cancel it. The map arrives through a view listener: showMap places the
 * markers and centres on pickup, and the stop rows move the camera.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

/**
 * One scheduled job. Open: accept or see later, and the offer closes itself after a minute
 * untouched (the time line shows it runs). Accepted: call or message the passenger, give it back
 * (cancel), or slide to begin its order, which the on-the-way screen then runs.
 */
public class ScheduledJobPresenter extends ScreenCallback<DriverScheduledJobView>
        implements DriverScheduledJobView.Callback, ItemsPresenter<AddressAdapter.AddressRow> {
    /**
     * 60000 ms, one minute.
     */
    public static final long IDLE_MS = 60000;

    public final ScheduledJobsPresenter list;
    public ScheduledJob job;
    public boolean busy;
    public MapUpdate map;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so removeCallbacks matches the one that was posted.
     */
    public final Runnable idle = this::close;

    public ScheduledJobPresenter(ScheduledJobsPresenter list, ScheduledJob job) {
        this.list = list;
        this.job = job;
    }

    @Override
    public void attach(DriverScheduledJobView view) {
        super.attach(view);
        // A new view needs its own map, so render registers the map listener again.
        map = null;
    }

    @Override
    public void onStart() {
        onTouch();
        super.onStart();
    }

    @Override
    public void onTouch() {
        handler.removeCallbacks(idle);
        // Removing first leaves at most one pending close; a job that is mine gets no timer.
        if (!job.mine) {
            handler.postDelayed(idle, IDLE_MS);
        }
    }

    @Override
    public void close() {
        handler.removeCallbacks(idle);
        super.close();
    }

    @Override
    public void onActivityFinished() {
        handler.removeCallbacks(idle);
        super.onActivityFinished();
    }

    /** Accept or cancel: the answer is the job as it is now, in the list too. */
    public final DispatchServer.Reply<ScheduledJob> jobReply(boolean closeAfter) {
        // busy is set when the reply is built, which is just before the request is sent from the
        // button's click.
        busy = true;
        update();
        return DispatchServer.reply(result -> {
            busy = false;
            job = result;
            // The list entry with this id now holds the server's version of the job.
            list.replace(job.id, job);
            onTouch();
            // cancel passes true and leaves the screen; accept passes false and stays to show the
            // accepted job.
            if (closeAfter) {
                close();
            } else {
                update();
            }
        }, this::failed);
    }

    /** Refused, for example taken by another driver: the list shows how things are now. */
    public final void failed(String message) {
        busy = false;
        notice(message);
        // The list is reloaded so it reflects the server after a refusal.
        list.load();
        update();
    }

    public final void start() {
        busy = true;
        update();
        processor.server().startScheduledJob(session(), job.id, DispatchServer.reply(orderId -> {
            busy = false;
            // The new active order id is saved before the job is removed from the list, this
            // screen closes and the on-the-way screen opens.
            processor.state.activeOrderId = orderId;
            processor.storage.save();
            list.replace(job.id, null);
            close();
            processor.show(new OnTheWayPresenter(), DriverOnTheWayActivity.class);
        }, this::failed));
    }

    public final void showMap(MapUpdate map) {
        this.map = map;
        List<MapMarker> markers = new ArrayList<>();
        markers.add(new MapMarker(job.pickupLat, job.pickupLon, "PICKUP_LOCATION", job.pickup, 0));
        // With no drop-off only the pickup marker is placed, matching size() of 1.
        if (job.dropOff != null) {
            markers.add(new MapMarker(job.dropOffLat, job.dropOffLon, "FINAL_DROPOFF_LOCATION", job.dropOff, 0));
        }
        map.setMarkers(markers);
        // Centres on the pickup.
        onItemClicked(0);
    }

    @Override
    public ItemsPresenter<AddressAdapter.AddressRow> getAddresses() {
        return this;
    }

    @Override
    public int size() {
        // Row 0 is the pickup and row 1 the drop-off when there is one.
        return job.dropOff != null ? 2 : 1;
    }

    @Override
    public void bind(int position, AddressAdapter.AddressRow row) {
        row.getAddressText().setValue(position == 0 ? job.pickup : job.dropOff);
        row.getRow().setEnabled(true);
    }

    /** The map goes to the stop. */
    @Override
    public void onItemClicked(int position) {
        // Until showMap has run, stop clicks do nothing.
        if (map != null) {
            map.moveCamera(position == 0 ? job.pickupLat : job.dropOffLat, position == 0 ? job.pickupLon : job.dropOffLon, MapPresenterImpl.ZOOM);
        }
    }

    @Override
    public void render() {
        Context context = processor.context;
        DriverScheduledJobView v = view;
        // The listener is registered only while no map is held; showMap sets map, so later renders
        // skip this.
        if (map == null) {
            v.setMapListener(this::showMap);
        }
        v.getNavigationUp().setClickAction(this::close);
        v.title().setValue(text(R.string.ScheduledJob_Title));
        v.toolbarButton().setValue(text(R.string.ScheduledJob_Close));
        v.toolbarButton().setClickAction(this::close);
        v.progress().setVisible(busy);
        v.timeLine().setVisible(!job.mine);
        v.date().setValue(ScheduledJobsPresenter.day(context, job.time) + ", " + ScheduledJobsPresenter.time(context, job.time));
        // The pickup's own clock, when it differs from the device's.
        TimeZone zone = job.timeZone != null ? TimeZone.getTimeZone(job.timeZone) : TimeZone.getDefault();
        // Offsets are compared at the job's time, so daylight saving on that date counts. Example:
        // device at UTC+1 and pickup zone at UTC+3 show the hint with the pickup's own time. A
        // null timeZone uses the device zone, so the hint stays hidden.
        boolean otherZone = zone.getOffset(job.time) != TimeZone.getDefault().getOffset(job.time);
        v.localTimeHint().setVisible(otherZone);
        v.localTimeHint().setValue(text(R.string.ScheduledJob_LocalTime,
                DateUtils.formatDateRange(context, new Formatter(), job.time, job.time, DateUtils.FORMAT_SHOW_TIME, zone.getID()).toString()));
        v.cost().setValue(DriverMainPresenter.money(job.cost, job.currency));
        // Any costType other than "FIXED", null included, shows the meter text.
        v.costType().setValue(text("FIXED".equals(job.costType) ? R.string.ScheduledJob_Cost_Fixed : R.string.ScheduledJob_Cost_Meter));
        v.channelInfo().setValue(text(R.string.ScheduledJob_Channel, job.channel));
        v.passengerInfo().setVisible(job.passengerName != null);
        v.passengerName().setValue(job.passengerName);
        v.passengerPhoto().setValue(new RemotePhoto(job.passengerPhoto));
        boolean phone = job.passengerPhone != null;
        v.callButton().setVisible(phone);
        v.callButton().setClickAction(() -> v.dial(job.passengerPhone));
        v.messageButton().setVisible(phone);
        v.messageButton().setClickAction(() -> v.sendMessage(job.passengerPhone));
        v.messageText().setVisible(job.message != null);
        v.messageText().setValue(job.message);
        v.refreshAddresses();

        // An open job shows accept and see later; an accepted job shows cancel and the start
        // slider instead.
        v.acceptButton().setVisible(!job.mine);
        v.acceptButton().setEnabled(!busy);
        v.acceptButton().setClickAction(() -> processor.server().acceptScheduledJob(session(), job.id, jobReply(false)));
        v.seeLaterButton().setVisible(!job.mine);
        v.seeLaterButton().setClickAction(this::close);
        v.cancelButton().setVisible(job.mine);
        v.cancelButton().setEnabled(!busy);
        v.cancelButton().setClickAction(() -> processor.server().cancelScheduledJob(session(), job.id, jobReply(true)));
        ButtonControl slider = v.startSlider();
        slider.setVisible(job.mine);
        // Disabled while a request is pending, like accept and cancel, so a second request is not
        // sent meanwhile.
        slider.setEnabled(!busy);
        slider.setValue(text(R.string.ScheduledJob_Start));
        slider.setClickAction(this::start);
    }
}
