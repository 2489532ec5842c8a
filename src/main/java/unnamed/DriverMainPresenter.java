/*
 * Drives the main screen from the driver's DriverStatus: apply stores each answered status,
 * mirrors it into the processor's saved state, fetches the nearby markers again and redraws.
 * render rebuilds every control's value and listener from the fields on each update, and moves
 * panels only when a key of their places changes. Working radius steps show locally at once and
 * are reconciled with the server's answers through a pending counter.
 */
package unnamed;

import android.location.Location;

import com.lanviren.taxi.android.presentation.GetInTouchActivity;
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;
import com.lanviren.taxi.newdriver.view.DriverProfileActivity;
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverScheduledJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverSelectChannelsActivity;
import com.lanviren.taxi.newdriver.view.DriverSubscriptionDetailsActivity;
import com.lanviren.taxi.newdriver.view.account.DriverCreditInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: the driver's standing on the server (online with the ongoing notification),
 * today's totals, channels, scheduled orders, working radius, the map and its layers, SOS, the
 * way back to a running trip, and the side menu to the screens nothing else opens.
 */
public class DriverMainPresenter extends ScreenCallback<DriverMainView> implements MapContract.Callback {
    /**
     * ARGB colours painted on every nearby marker; the stroke's alpha is higher than the fill's,
     * so edges show stronger than areas.
     */
    public static final int HEAT_FILL = 0x40e53935;
    public static final int HEAT_STROKE = 0x80e53935;

    /**
     * Null until the first answer; render then sets only the controls that need no status and
     * hides the panels.
     */
    public DriverStatus status;
    /**
     * True from the moment a statusReply request is sent until its answer or error; it shows the
     * toolbar progress and disables the status switch.
     */
    public boolean busy;
    /**
     * Made by render from the attached view, once per view.
     */
    public MapPresenter map;
    public boolean totalsExpanded = true;
    public boolean radiusOpen;
    public boolean heatmap;
    public boolean traffic;
    public boolean drivers;
    /** Other drivers and heat spots round the driver, while a layer shows them. */
    public List<MapMarker> nearby = new ArrayList<>();
    /** Radius steps the server has not answered yet; meanwhile the driver's own value shows. */
    public int radiusPending;
    /** Where the panels were last placed on this view. */
    public String panels;

    @Override
    public void attach(DriverMainView view) {
        super.attach(view);
        // A new activity has a new map and its panels in their layout places.
        map = null;
        panels = null;
    }

    @Override
    public void onStart() {
        // Back from the channels or the scheduled jobs, the standing may have changed.
        load();
        processor.listenForOffers();
        super.onStart();
    }

    public final void showMessage(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    public final void load() {
        processor.server().getDriverStatus(session(), statusReply());
    }

    public final DispatchServer.Reply<DriverStatus> statusReply() {
        busy = true;
        return DispatchServer.reply(result -> {
            busy = false;
            apply(result);
        }, message -> {
            busy = false;
            showMessage(message);
            update();
        });
    }

    /** The ongoing notification runs exactly while the driver is online. */
    public final void apply(DriverStatus result) {
        // Unanswered steps must not be undone by an older answer: from 3000 with step 500, two
        // plus taps show 4000 with two pending; the first answer, 3500, arrives with one still
        // pending, so 4000 is kept, and the second answer is taken as is.
        if (radiusPending > 0 && status != null) {
            result.radius = status.radius;
        }
        status = result;
        // Mirrored into the processor's state and saved at once, so the saved state holds the last
        // known standing.
        processor.state.online = result.online;
        processor.storage.save();
        if (!result.online) {
            processor.services.stopForeground();
        } else if (!processor.services.foregroundRunning) {
            processor.services.startForeground(text(R.string.Main_Notification_Title),
                    text(R.string.Main_Notification_Text), R.drawable.ic_notification_normal);
        }
        loadNearby();
        update();
    }

    public final void setOnline(boolean online) {
        processor.server().setOnline(session(), online, statusReply());
        // statusReply has already set busy, so this redraw disables the switch until the answer.
        update();
    }

    public final void changeRadius(int steps) {
        // Clamps one step per call into the server's limits: at 9500 with step 1000 and max 10000
        // a plus gives 10000, and the next plus equals the current value and sends nothing. Needs
        // status, which render wires these buttons only after.
        int radius = Math.max(status.radiusMin, Math.min(status.radiusMax, status.radius + steps * status.radiusStep));
        if (radius == status.radius) {
            return;
        }
        status.radius = radius;
        // Counted before the request so apply keeps this value until every answer is in.
        radiusPending++;
        update();
        processor.server().setWorkingRadius(session(), radius, DispatchServer.reply(result -> {
            radiusPending--;
            apply(result);
        }, message -> {
            radiusPending--;
            showMessage(message);
            // On refusal the server's value is fetched again to replace the local one.
            load();
        }));
    }

    public final void loadNearby() {
        Location here = BaseMapFragment.getLastLocation(processor.context);
        // Reads as (no layer on) or (no location): then nothing is asked and the last list stays,
        // though getMapPlaces still filters it by the flags.
        if (!heatmap && !drivers || here == null) {
            return;
        }
        processor.server().getNearby(session(), here.getLatitude(), here.getLongitude(), DispatchServer.reply(result -> {
            for (MapMarker marker : result) {
                marker.fillColor = HEAT_FILL;
                marker.strokeColor = HEAT_STROKE;
            }
            nearby = result;
            update();
        }, this::showMessage));
    }

    public final void sendSos() {
        Location here = BaseMapFragment.getLastLocation(processor.context);
        // Without a last location the alarm is still sent, with NaN coordinates.
        processor.server().sendSos(session(), here != null ? here.getLatitude() : Double.NaN,
                here != null ? here.getLongitude() : Double.NaN,
                DispatchServer.reply(result -> showMessage(text(R.string.Main_Sos_Sent)), this::showMessage));
    }

    /**
     * Each item gets a new presenter, registered and started with its activity.
     */
    public final void open(DriverMenuHandler.Item item) {
        switch (item) {
            case PROFILE:
                processor.show(new ProfilePresenter(), DriverProfileActivity.class);
                break;
            case CREDIT:
                processor.show(new CreditInfoPresenter(), DriverCreditInfoActivity.class);
                break;
            case RECENT_JOBS:
                processor.show(new RecentJobsPresenter(), DriverRecentJobsActivity.class);
                break;
            case SUBSCRIPTIONS:
                processor.show(new SubscriptionDetailsPresenter(), DriverSubscriptionDetailsActivity.class);
                break;
            case GET_IN_TOUCH:
                processor.show(new GetInTouchPresenter(), GetInTouchActivity.class);
                break;
        }
    }

    public static String money(long cents, String currency) {
        // Cents to units with two decimals in the default locale: 12345 and EUR give 123.45 EUR,
        // with a comma for the point where the locale uses one.
        return String.format(Locale.getDefault(), "%.2f %s", cents / 100.0, currency);
    }

    @Override
    public List<MapMarker> getMapPlaces() {
        List<MapMarker> places = new ArrayList<>();
        for (MapMarker marker : nearby) {
            // Heat spots have a radius; other drivers are points.
            if (marker.radius > 0 ? heatmap : drivers) {
                places.add(marker);
            }
        }
        return places;
    }

    @Override
    public double getWorkingRadius() {
        // 0 while offline or before the first status, whatever radius the server holds.
        return status != null && status.online ? status.radius : 0;
    }

    @Override
    public void render() {
        DriverMainView v = view;
        // A newly attached view has map null, so its map presenter is made and hooked to map
        // updates exactly once.
        if (map == null) {
            map = v.createMapPresenter();
            v.setMapUpdateListener(map::setMap);
        }
        map.showTraffic(traffic);
        map.update();
        v.getMenuText().setValue(status != null ? status.name : processor.state.phone);
        v.getDriverMenuHandler().setItemListener(this::open);
        v.getToolbarProgress().setVisible(busy);
        ButtonControl backToTrip = v.getBackToTripButton();
        backToTrip.setVisible(processor.state.activeOrderId != null);
        backToTrip.setClickAction(() -> processor.show(new OnTheWayPresenter(), DriverOnTheWayActivity.class));
        v.getSosButton().setClickAction(this::sendSos);
        v.getHeatmapToggle().setValue(heatmap);
        v.getHeatmapToggle().setChangeListener(shown -> {
            heatmap = shown;
            // Turning a layer on fetches its markers; turning it off redraws at once from the list
            // already held.
            loadNearby();
            update();
        });
        v.getDriversToggle().setValue(drivers);
        v.getDriversToggle().setChangeListener(shown -> {
            drivers = shown;
            loadNearby();
            update();
        });
        v.getTrafficToggle().setValue(traffic);
        v.getTrafficToggle().setChangeListener(shown -> {
            // Traffic is drawn by the map itself, so neither a fetch nor a full redraw is needed.
            traffic = shown;
            map.showTraffic(shown);
        });

        ToggleControl statusToggle = v.getStatusToggle();
        statusToggle.setValue(status != null && status.online);
        // Off until the status is loaded and while a statusReply request is out, so switch taps
        // cannot overlap.
        statusToggle.setEnabled(status != null && !busy);
        statusToggle.setChangeListener(this::setOnline);
        // Panels move only when their places change: a move animates.
        String places = (status == null ? "-" : status.online) + "/" + radiusOpen + "/" + totalsExpanded;
        if (!places.equals(panels)) {
            panels = places;
            placePanels(v);
        }
        if (status == null) {
            return;
        }
        v.getTotalInfoPanel().setListener(() -> {
            totalsExpanded = !totalsExpanded;
            update();
        });
        v.getTotalRidesText().setValue(text(R.string.Main_Totals_Rides, status.rides));
        v.getTotalDistanceText().setValue(text(R.string.Main_Totals_Distance, status.distance / 1000));
        // Splits a second count into hours and minutes: 5400 gives 1 and 30.
        v.getTotalDurationText().setValue(text(R.string.Main_Totals_Duration, status.duration / 3600, status.duration / 60 % 60));
        v.getTotalEarnedText().setValue(money(status.earned, status.currency));

        v.getChannelsPanel().setListener(() -> processor.show(new SelectChannelsPresenter(status.channels), DriverSelectChannelsActivity.class));
        List<String> names = new ArrayList<>();
        for (Channel channel : status.channels) {
            if (channel.enabled) {
                names.add(channel.name);
            }
        }
        // Counts enabled channels against all, as in 2 of 5; with none enabled the list line shows
        // the empty text.
        v.getChannelsCountText().setValue(text(R.string.Main_Channels_Count, names.size(), status.channels.size()));
        v.getChannelsListText().setValue(names.isEmpty() ? text(R.string.Main_Channels_None) : String.join(", ", names));

        ButtonControl scheduled = v.getScheduledNewText();
        scheduled.setValue(status.newScheduled > 0 ? text(R.string.Main_Scheduled_New, status.newScheduled) : text(R.string.Main_Scheduled));
        scheduled.setClickAction(() -> processor.show(new ScheduledJobsPresenter(status.futureOrders), DriverScheduledJobsActivity.class));
        v.getFutureOrdersToggle().setValue(status.futureOrders);
        // Goes through statusReply, so the answered status decides the shown value on the next
        // redraw.
        v.getFutureOrdersToggle().setChangeListener(receive -> processor.server().setFutureOrders(session(), receive, statusReply()));

        ButtonControl radiusButton = v.getWorkingRadiusButton();
        // Metres shown as kilometres with the fraction kept: 2500 gives 2.5.
        radiusButton.setValue(text(R.string.Main_WorkingRadius_Hint, status.radius / 1000.0));
        radiusButton.setClickAction(() -> {
            radiusOpen = !radiusOpen;
            update();
        });
        v.getWorkingRadiusText().setValue(text(R.string.Main_WorkingRadius, status.radius / 1000.0));
        LongPressButtonControl plus = v.getWorkingRadiusPlusButton();
        // Each bound stops its button: at the max plus is disabled, at the min minus is.
        plus.setEnabled(status.radius < status.radiusMax);
        plus.setOnClickAction(() -> changeRadius(1));
        plus.setOnHoldAction(() -> changeRadius(1));
        LongPressButtonControl minus = v.getWorkingRadiusMinusButton();
        minus.setEnabled(status.radius > status.radiusMin);
        minus.setOnClickAction(() -> changeRadius(-1));
        minus.setOnHoldAction(() -> changeRadius(-1));
    }

    /**
     * Offline the driver picks channels, so their panel opens; online it makes room for the
     * working radius, whose controls push the map buttons aside when open.
     */
    public final void placePanels(DriverMainView v) {
        boolean loaded = status != null;
        boolean online = loaded && status.online;
        boolean radius = online && radiusOpen;
        v.getTotalInfoPanel().setVisible(loaded);
        v.getChannelsPanel().setVisible(loaded);
        v.getScheduledPanel().setVisible(loaded);
        v.getWorkingRadiusPanel().setVisible(online);
        v.getWorkingRadiusControlsPanel().setVisible(radius);
        // Panels stay unexpanded and uncollapsed while hidden until the status arrives.
        if (!loaded) {
            return;
        }
        if (totalsExpanded) {
            v.getTotalInfoPanel().expand();
        } else {
            v.getTotalInfoPanel().collapse();
        }
        // Online the channels fold and the radius panel opens; offline the radius panel is already
        // hidden.
        if (online) {
            v.getChannelsPanel().collapse();
            v.getWorkingRadiusPanel().expand();
        } else {
            v.getChannelsPanel().expand();
        }
        if (radius) {
            v.getWorkingRadiusControlsPanel().expand();
            v.getMapButtonsPanel().collapse();
        } else {
            v.getMapButtonsPanel().expand();
        }
    }
}
