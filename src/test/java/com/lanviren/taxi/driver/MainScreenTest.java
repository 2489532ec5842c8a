/*
 * Drives the driver's main screen, and the screens opened from it, through Robolectric against a
 * server obtained from Session that the tests seed and then inspect. start() adds channels and
 * signs in, storing the server and the main activity in fields that marker() and online() read.
 * Tests that need scheduled jobs, nearby markers or a location set them up before start runs. The
 * static helpers click views, send raw touches, move the main looper's clock and read views, and
 * OrderTest reuses them. Assertions check both what a screen shows and what the server recorded,
 * such as online standing, channels off, radius, alarms and who took a job.
 */
package com.lanviren.taxi.driver;

import static com.lanviren.taxi.driver.Session.processor;
import static com.lanviren.taxi.driver.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.lanviren.taxi.android.platform.service.ForegroundNotificationService;
import com.lanviren.taxi.android.presentation.GetInTouchActivity;
import com.lanviren.taxi.android.presentation.LauncherActivity;
import com.lanviren.taxi.android.presentation.widget.SlideToUnlock;
import com.lanviren.taxi.android.service.FirebaseCloudMessagingService;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;
import com.lanviren.taxi.newdriver.view.DriverProfileActivity;
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity;
import com.lanviren.taxi.newdriver.view.DriverScheduledJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverSelectChannelsActivity;
import com.lanviren.taxi.newdriver.view.DriverSubscriptionDetailsActivity;
import com.lanviren.taxi.newdriver.view.account.DriverCreditInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.DispatchServer;
import unnamed.MapMarker;
import unnamed.R;
import unnamed.ScheduledJob;
import unnamed.ScheduledJobsPresenter;
import unnamed.Subscription;
import unnamed.server.Driver;
import unnamed.server.DriverDesk;
import unnamed.server.StandInServer;

/**
 * The fields server and main are filled only by start(), so a test that skips start, like the push
 * message one, must not use marker() or online().
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    StandInServer server;
    DriverMainActivity main;

    /** A driver with these channels, signed in from the launcher, on the main screen. */
    DriverMainActivity start(String... channels) {
        // The server is fetched before the channels are added, so the driver signs in with those
        // channels already present, in the order given.
        server = Session.server();
        for (String channel : channels) {
            server.addChannel(channel);
        }
        // Assigning main as well as returning it lets marker() read this screen's map fragment
        // without being passed the activity.
        return main = Session.signIn();
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE give false. A parent that is hidden is not
     * checked here. An id missing from the layout makes findViewById return null, and the call
     * then throws.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(View view) {
        // performClick calls the listener even when the view is disabled. Tests that care whether
        // a control is usable therefore assert isEnabled separately. After the click,
        // Session.idle() runs before the test reads results.
        view.performClick();
        Session.idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Lets delayed work (layout passes, reports) run. */
    static void settle() {
        // With the main looper paused, idleFor moves its clock 300 ms ahead and runs every task
        // that falls due in that span, including posted delays and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen's activity made again, as after a rotation: its callback draws it anew. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A again(A activity) {
        // The new activity is built from the same class and intent, so it reads the same extras.
        // The old instance is neither finished nor destroyed here. The unchecked cast holds
        // because getClass() returns the runtime class of A.
        A made = (A) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup().get();
        Session.idle();
        return made;
    }

    static String nextActivity() {
        // getNextStartedActivity removes the oldest recorded start, so each call consumes one
        // intent. With nothing recorded, or with an implicit intent that has no component, this
        // line throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static void at(double latitude, double longitude) {
        // Sets the last known GPS fix on the shadow location manager. Tests call this before
        // start(), so the screens find the fix as soon as they open.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current wall-clock time rather than left at zero.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void touch(View view, int action) {
        // Builds one event at 0,0 with downTime and eventTime both 0. For a press-and-hold
        // control, the hold lasts as long as the looper time the test runs between DOWN and UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder. That
        // happens before a layout pass, or for a row scrolled off screen, and this line then
        // throws. Tests call settle() first where a list has just changed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    MapMarker marker(String hint) {
        // Scans the main map's markers in order and returns the first whose displayHint matches.
        // It returns null when no marker matches, which the tests use to see that a layer was
        // hidden.
        for (MapMarker marker : main.mapFragment.markers) {
            if (marker.displayHint.equals(hint)) {
                return marker;
            }
        }
        return null;
    }

    boolean online() {
        // Reads the online flag from the server's record of this driver, not from the switch, so
        // both sides of going online are checked.
        return server.standing(Session.driver.id).online;
    }

    @Test
    public void onlineRunsTheOngoingNotificationAndShowsTheTotals() {
        start("City");
        SwitchCompat status = main.findViewById(R.id.main_status_switch);
        assertFalse(status.isChecked());
        assertEquals("Ann Driver", text(main, R.id.side_menu_text));
        // The units follow from the totals asserted below. 12500 metres shows as 12.5 km. 3900
        // seconds is 65 minutes, shown as 1 h 05 min. 2550 cents shows as 25.50 EUR.
        server.recordRide(Session.driver.id, 12500, 3900, 2550);

        click(main, R.id.main_status_switch_on);
        assertTrue(online());
        assertTrue(status.isChecked());
        // The plural is fixed text, so a single ride still reads as "1 rides".
        assertEquals("1 rides", text(main, R.id.main_total_rides));
        assertEquals("12.5 km", text(main, R.id.main_total_distance));
        assertEquals("1 h 05 min", text(main, R.id.main_total_duration));
        assertEquals("25.50 EUR", text(main, R.id.main_total_earned));
        // Robolectric only records the service start. The service is built by hand from that same
        // intent, so its onStartCommand runs and the foreground notification can be read from its
        // shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ForegroundNotificationService service = Robolectric.buildService(ForegroundNotificationService.class, intent)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("You are online", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New orders can reach you", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification_normal, notification.getSmallIcon().getResId());
        // The flag on processor().services is checked only after Session.idle(), once the
        // service's start has been taken in.
        Session.idle();
        assertTrue(processor().services.foregroundRunning);

        // The totals card collapses under the status bar and expands again.
        View totals = main.findViewById(R.id.main_total_info_container);
        // settle() first, so the card's resting position is read only after layout, giving the
        // expanded baseline.
        settle();
        float expanded = totals.getY();
        click(totals);
        settle();
        // A smaller y means the card moved up, collapsing under the status strip.
        assertTrue(totals.getY() < expanded);
        click(totals);
        settle();
        // A 0.5 pixel tolerance absorbs float rounding at the end of the slide back.
        assertEquals(expanded, totals.getY(), 0.5);

        click(main, R.id.main_status_switch_off);
        assertFalse(online());
        assertFalse(status.isChecked());
        // Going offline makes the running service stop itself, and the processor's flag clears
        // with it.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(processor().services.foregroundRunning);
    }

    /** The view's top and bottom in the window, after the layout and the cards' slides. */
    static int[] place(View view) {
        // getLocationInWindow fills x and then y, and only y is used. The method returns the
        // view's top and bottom, e.g. a view at y 120 that is 48 high gives 120 and 168.
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Fails when the view is not shown, has no height yet, or reaches above the top or below
        // the bottom of the root view.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertTrue(xy[1] >= 0 && xy[1] + view.getHeight() <= view.getRootView().getHeight());
        return new int[] {xy[1], xy[1] + view.getHeight()};
    }

    @Test
    public void cardsLieInsideTheScreenOfflineAndOnlineAndTheMenuButtonOpensTheSideMenu() {
        start("City");
        settle();
        // The status strip's top must equal the toolbar's bottom, so the strip sits directly under
        // the toolbar with no gap.
        int[] strip = place(main.findViewById(R.id.main_status_container));
        assertEquals(place(main.findViewById(R.id.toolbar))[1], strip[0]);
        assertTrue(place(main.findViewById(R.id.main_total_info_container))[1] > strip[1]);
        int[] scheduled = place(main.findViewById(R.id.main_scheduled_container));
        // Offline, the channels card and the SOS button must both end above the scheduled card's
        // top.
        assertTrue(place(main.findViewById(R.id.main_channels_container))[0] < scheduled[0]);
        assertTrue(place(main.findViewById(R.id.sos_round_view))[1] < scheduled[0]);
        click(main, R.id.main_status_switch_on);
        settle();
        // Going online shows the working radius button, which must also fit above the scheduled
        // card.
        assertTrue(place(main.findViewById(R.id.main_working_radius_button_container))[1] < scheduled[0]);
        // Called only for the checks inside place(), so the channels card must still lie within
        // the screen once online.
        place(main.findViewById(R.id.main_channels_container));
        assertTrue(place(main.findViewById(R.id.sos_round_view))[1] < scheduled[0]);

        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.side_menu_drawer).getParent();
        // The toolbar's navigation button has no id. It is found by a content description equal to
        // the Main_Menu_Open string.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (main.getString(R.string.Main_Menu_Open).equals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) {
                click(toolbar.getChildAt(i));
            }
        }
        // One second of looper time lets the drawer's open animation run its posted steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The test display draws no frames: the drawer's slide is stepped here.
        drawer.computeScroll();
        Session.idle();
        // isDrawerOpen reports true only after the slide has reached its end.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void turnedMainScreenIsMadeAgainWithTheDriversState() {
        start("City");
        click(main, R.id.main_status_switch_on);
        // Turned: paused, state saved, stopped, destroyed and made again in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        // recreate() runs the full teardown and rebuild with the landscape qualifier already set,
        // so the new activity loads its landscape resources.
        Session.controller.recreate();
        settle();
        // The controller now holds the new instance. The old reference in main points to the
        // destroyed one and has to be replaced.
        main = (DriverMainActivity) Session.controller.get();
        assertEquals("Ann Driver", text(main, R.id.side_menu_text));
        assertTrue(((SwitchCompat) main.findViewById(R.id.main_status_switch)).isChecked());
        assertEquals("Channels on: 1 of 1", text(main, R.id.main_channels_count));
        // The cards stand in a column on the left, and the map keeps its centre beside them.
        assertEquals(main.findViewById(R.id.main_cards_container).getRight(), main.mapFragment.padding.left);
        // Requiring a positive padding rules out the equality above passing only because both
        // values are zero.
        assertTrue(main.mapFragment.padding.left > 0);
    }

    @Test
    public void channelsAreSavedWithOkAndKeptOnBackAndOnlineNeedsOne() {
        start("City", "Airport");
        assertEquals("Channels on: 2 of 2", text(main, R.id.main_channels_count));
        // Channel names are joined with a comma and a space, in the order they were added.
        assertEquals("City, Airport", text(main, R.id.main_channels_list));

        click(main, R.id.main_channels_container);
        DriverSelectChannelsActivity select = Session.next(DriverSelectChannelsActivity.class);
        RecyclerView list = select.findViewById(R.id.select_channel_list);
        // Row 1 is the second channel added, so the selection list keeps the server's order.
        assertEquals("Airport", ((TextView) row(list, 1).findViewById(R.id.select_channel_list_item_title)).getText());
        click(row(list, 0).findViewById(R.id.select_channel_list_item_switch));
        // A switch was flipped and back was pressed. The screen finishes without saving, and the
        // server still has no channel turned off.
        select.onBackPressed();
        assertTrue(select.isFinishing());
        assertTrue(server.standing(Session.driver.id).channelsOff.isEmpty());

        click(main, R.id.main_channels_container);
        select = Session.next(DriverSelectChannelsActivity.class);
        list = select.findViewById(R.id.select_channel_list);
        SwitchCompat city = row(list, 0).findViewById(R.id.select_channel_list_item_switch);
        // The switch's checked state changes at once on the screen. The server learns of it only
        // through OK.
        click(city);
        assertFalse(city.isChecked());
        click(row(list, 1).findViewById(R.id.select_channel_list_item_switch));
        click(select, R.id.select_channel_button_ok);
        assertTrue(select.isFinishing());
        // Both switches off and OK pressed, so the server now records two channels off.
        assertEquals(2, server.standing(Session.driver.id).channelsOff.size());

        main = again(main);
        // The main screen, built again, reads the new state: zero of two channels on, with the
        // empty-list text.
        assertEquals("Channels on: 0 of 2", text(main, R.id.main_channels_count));
        assertEquals("No channel is on", text(main, R.id.main_channels_list));
        click(main, R.id.main_status_switch_on);
        // With no channel on, going online is refused. The toast is DriverDesk.NO_CHANNEL, the
        // switch stays off and no service start is recorded.
        assertEquals(DriverDesk.NO_CHANNEL, ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchCompat) main.findViewById(R.id.main_status_switch)).isChecked());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void workingRadiusStepsWithinTheLimitsAndTheCircleFollows() {
        // The fix is set before start, so the main screen has a location when it opens.
        at(52.37, 4.89);
        start("City");
        // The radius controls exist only online, so they are hidden until the switch is turned on.
        assertFalse(shown(main, R.id.main_working_radius_button_container));
        click(main, R.id.main_status_switch_on);
        assertEquals("Working radius: 5.0 km", text(main, R.id.main_working_radius_button_hint));
        assertFalse(shown(main, R.id.main_working_radius_controls_container));
        click(main, R.id.main_working_radius_button);
        assertTrue(shown(main, R.id.main_working_radius_controls_container));

        View plus = main.findViewById(R.id.main_working_radius_plus_button);
        // A quick DOWN then UP is a single step: 5.0 km plus 0.5 km gives 5.5 km. The server
        // stores this as 5500 metres and the circle marker gets the same radius.
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(plus, MotionEvent.ACTION_UP);
        Session.idle();
        assertEquals("5.5 km", text(main, R.id.main_working_radius_text_view));
        assertEquals(5500, server.standing(Session.driver.id).radius);
        assertEquals(5500, marker("DRIVER_LOCATION_WORKING_RADIUS").radius, 0);

        // Held, minus repeats down to the server's limit and then turns off.
        View minus = main.findViewById(R.id.main_working_radius_minus_button);
        touch(minus, MotionEvent.ACTION_DOWN);
        // Three seconds of held time is more than enough repeats to go from 5.5 km down to 1.0 km,
        // which is nine 0.5 km steps. Stepping stops at server.radiusMin, which shows as 1.0 km.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(minus, MotionEvent.ACTION_UP);
        Session.idle();
        assertEquals("1.0 km", text(main, R.id.main_working_radius_text_view));
        assertEquals(server.radiusMin, server.standing(Session.driver.id).radius);
        // At the lower limit minus is disabled while plus stays enabled.
        assertFalse(minus.isEnabled());
        assertTrue(plus.isEnabled());
        assertEquals(1000, marker("DRIVER_LOCATION_WORKING_RADIUS").radius, 0);
    }

    @Test
    public void mapLayersShowOtherDriversHeatAndTraffic() {
        at(52.37, 4.89);
        // Three nearby markers are seeded: a busy driver close to the fix, an online driver about
        // a degree away, and a demand spot with radius 800.
        Session.server().addNearby(new MapMarker(52.375, 4.895, "DRIVER_LOCATION_BUSY", "near", 0));
        Session.server().addNearby(new MapMarker(51.0, 4.0, "DRIVER_LOCATION_ONLINE", "far", 0));
        Session.server().addNearby(new MapMarker(52.36, 4.88, "DEMAND", "heat", 800));
        start("City");
        // At first the map has one marker and is centred on the fix's latitude. The other drivers
        // and the heat layer are not shown yet.
        assertEquals(1, main.mapFragment.markers.size());
        assertEquals(52.37, main.mapFragment.latitude, 1e-9);

        click(main, R.id.main_show_drivers_button);
        // Showing drivers adds only the nearby busy one. The far online driver does not appear.
        assertEquals(2, main.mapFragment.markers.size());
        assertEquals("near", marker("DRIVER_LOCATION_BUSY").title);
        click(main, R.id.main_show_heatmap_button);
        assertEquals(800, marker("DEMAND").radius, 0);
        // A second click on the drivers button hides that layer again, so its marker is gone.
        click(main, R.id.main_show_drivers_button);
        assertNull(marker("DRIVER_LOCATION_BUSY"));
        assertFalse(main.mapFragment.traffic);
        click(main, R.id.main_traffic_button);
        assertTrue(main.mapFragment.traffic);

        // After the camera is moved away, the my-location button brings the latitude back to the
        // fix.
        main.mapFragment.moveCamera(50, 5, 12);
        click(main, R.id.main_my_location);
        assertEquals(52.37, main.mapFragment.latitude, 1e-9);
    }

    @Test
    public void sosIsRecordedAndTheSideMenuOpensItsScreens() {
        at(52.37, 4.89);
        start("City");
        click(main, R.id.sos_round_view);
        // The alarm's title carries the driver's id and its latitude the fix set by at().
        assertEquals(Session.driver.id, server.alarms.get(0).title);
        assertEquals(52.37, server.alarms.get(0).latitude, 1e-9);
        assertEquals("SOS sent. Help is on the way.", ShadowToast.getTextOfLatestToast());

        // Each pair holds a side menu item id and the activity class its click must start.
        Object[][] menu = {{R.id.side_menu_profile, DriverProfileActivity.class},
                {R.id.side_menu_credit, DriverCreditInfoActivity.class},
                {R.id.side_menu_recent_jobs, DriverRecentJobsActivity.class},
                {R.id.side_menu_subscriptions, DriverSubscriptionDetailsActivity.class},
                {R.id.side_menu_get_in_touch, GetInTouchActivity.class}};
        // Each click is followed by nextActivity(), which removes that start, so every item is
        // checked against its own intent.
        for (Object[] item : menu) {
            click(main, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), nextActivity());
        }
    }

    @Test
    public void subscriptionsShowOnlyTheFieldsTheyHave() {
        start("City");
        click(main, R.id.side_menu_subscriptions);
        DriverSubscriptionDetailsActivity details = Session.next(DriverSubscriptionDetailsActivity.class);
        // With no subscriptions the empty text is both filled and visible.
        assertEquals("You have no subscriptions", text(details, R.id.subscription_details_no_elements_text));
        assertTrue(shown(details, R.id.subscription_details_no_elements_text));

        // The fee is in cents, so 4900 shows as 49.00 EUR. The order fee and dates are not set,
        // and their rows must end up GONE.
        Subscription plan = new Subscription();
        plan.title = "Gold";
        plan.period = "Monthly";
        plan.periodFee = 4900L;
        plan.freeOrders = 10;
        plan.currency = "EUR";
        server.addSubscription(Session.driver.id, plan);
        // The screen is opened again after the plan is added, so the new screen loads it.
        click(main, R.id.side_menu_subscriptions);
        details = Session.next(DriverSubscriptionDetailsActivity.class);
        // settle() comes before row(), since the card has no bound holder until a layout pass has
        // run.
        settle();
        assertFalse(shown(details, R.id.subscription_details_no_elements_text));
        // UltimateRecyclerView keeps its RecyclerView in the mRecyclerView field, which row()
        // needs.
        View card = row(((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView)
                details.findViewById(R.id.subscription_details_recycler_view)).mRecyclerView, 0);
        assertEquals("Gold", ((TextView) card.findViewById(R.id.subscription_details_item_title)).getText());
        assertEquals("49.00 EUR", ((TextView) card.findViewById(R.id.subscription_details_item_period_fee)).getText());
        assertEquals("10", ((TextView) card.findViewById(R.id.subscription_details_item_free_orders)).getText());
        assertEquals(View.GONE, card.findViewById(R.id.subscription_details_item_order_fee_container).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.subscription_details_item_date_container).getVisibility());
    }

    ScheduledJob job(long inMinutes, String pickup) {
        ScheduledJob job = new ScheduledJob();
        // The time is inMinutes times 60000 ms from now. 90 minutes gives 5,400,000 ms, which the
        // list shows starting with "in 1 h".
        job.time = System.currentTimeMillis() + inMinutes * 60000;
        job.timeZone = "Pacific/Kiritimati";
        job.pickup = pickup;
        job.pickupDetails = "Arrivals, gate 2";
        job.pickupLat = 52.31;
        job.pickupLon = 4.76;
        job.dropOff = "Central Station";
        job.dropOffDetails = "Main entrance";
        job.dropOffLat = 52.379;
        job.dropOffLon = 4.9;
        job.passengerName = "Eva";
        job.passengerPhone = "+31201234567";
        job.cost = 4250;
        job.currency = "EUR";
        job.costType = "FIXED";
        job.channel = "Airport";
        job.message = "Two suitcases";
        // The job the server returns is what callers keep, and they read its id from it.
        return Session.server().addScheduledJob(job);
    }

    /** Another driver signs in through the server's calls and takes the job. */
    void otherDriverTakes(String jobId) {
        Driver bob = server.addDriver("+34600999888", "Bob");
        // A lambda can only write a captured local through a holder, so a one-element array
        // receives the session token from the sign-in callback.
        String[] session = new String[1];
        // The error callbacks do nothing, so a failed step is seen only through later assertions.
        // session[0] is filled by the sign-in callback before it is passed to the next two calls.
        server.requestCode(bob.phone, DispatchServer.reply(result -> { }, message -> { }));
        Session.idle();
        server.signInWithCode(bob.phone, Session.code(), DispatchServer.reply(result -> session[0] = result.sessionToken, message -> { }));
        Session.idle();
        server.chooseProfile(session[0], bob.id, null, DispatchServer.reply(result -> { }, message -> { }));
        Session.idle();
        server.acceptScheduledJob(session[0], jobId, DispatchServer.reply(result -> { }, message -> { }));
        Session.idle();
    }

    DriverScheduledJobsActivity openJobs() {
        // Clicking the "new" count opens the scheduled jobs list, and settle() lets its rows lay
        // out before the caller reads them.
        click(main, R.id.main_scheduled_new);
        DriverScheduledJobsActivity jobs = Session.next(DriverScheduledJobsActivity.class);
        settle();
        return jobs;
    }

    @Test
    public void scheduledJobsAreAcceptedInTabsAndATakenJobIsRefused() {
        // One job is 90 minutes ahead and one is 3 × 24 × 60 = 4320 minutes ahead. They fall on
        // different days and so get different section headers.
        ScheduledJob soon = job(90, "Airport");
        ScheduledJob later = job(3 * 24 * 60, "Harbour");
        start("City");
        assertEquals("Scheduled orders: 2 new", text(main, R.id.main_scheduled_new));
        // The main screen's offline switch sets futureOrders on the server.
        click(main, R.id.main_get_future_orders_when_offline);
        assertTrue(server.standing(Session.driver.id).futureOrders);

        DriverScheduledJobsActivity jobs = openJobs();
        // The jobs screen's switch starts from the server's value, and turning it off writes false
        // back.
        assertTrue(((SwitchCompat) jobs.findViewById(R.id.scheduled_jobs_receive_jobs_when_offline)).isChecked());
        click(jobs, R.id.scheduled_jobs_receive_jobs_when_offline);
        assertFalse(server.standing(Session.driver.id).futureOrders);
        RecyclerView list = jobs.recyclerView.mRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Two days, two sections; the first job is tracked as the one at the top.
        assertNotEquals(jobs.adapter.getHeaderId(0), jobs.adapter.getHeaderId(1));
        assertEquals(soon.id, ((ScheduledJobsPresenter) jobs.getCallback()).firstVisible[0]);
        View card = row(list, 0);
        assertEquals("Airport", ((TextView) card.findViewById(R.id.scheduled_jobs_item_pickup_line1)).getText());
        assertEquals("Central Station", ((TextView) card.findViewById(R.id.scheduled_jobs_item_dropOff_line1)).getText());
        assertTrue(((TextView) card.findViewById(R.id.scheduled_jobs_item_time_left)).getText().toString().startsWith("in 1 h"));

        // performClick is used rather than click(), so Session.idle() has not run yet and the
        // accept is still waiting for its answer.
        card.findViewById(R.id.scheduled_jobs_item_accept_button).performClick();
        // Laid out before the server answers: the card shows its progress.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(row(list, 0).findViewById(R.id.scheduled_jobs_item_progress).isShown());
        Session.idle();
        settle();
        // Once the answer arrives, the job is taken by this driver and leaves the list, so the
        // later job is now row 0.
        assertEquals(Session.driver.id, server.takenBy.get(soon.id));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Harbour", ((TextView) row(list, 0).findViewById(R.id.scheduled_jobs_item_pickup_line1)).getText());

        ((TabLayout) jobs.findViewById(R.id.scheduled_jobs_tabs)).getTabAt(1).select();
        settle();
        assertEquals("Airport", ((TextView) row(list, 0).findViewById(R.id.scheduled_jobs_item_pickup_line1)).getText());
        assertFalse(row(list, 0).findViewById(R.id.scheduled_jobs_item_accept_button).isShown());

        ((TabLayout) jobs.findViewById(R.id.scheduled_jobs_tabs)).getTabAt(0).select();
        settle();
        // Another driver takes the remaining job first. Accepting it here then gives
        // DriverDesk.TAKEN, empties the list and shows the empty text.
        otherDriverTakes(later.id);
        click(row(list, 0).findViewById(R.id.scheduled_jobs_item_accept_button));
        settle();
        assertEquals(DriverDesk.TAKEN, ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No jobs to take", text(jobs, R.id.scheduled_jobs_no_elements_text));
        assertTrue(shown(jobs, R.id.scheduled_jobs_no_elements_text));
    }

    @Test
    public void aScheduledJobIsAcceptedGivenBackAndStarted() {
        // The job is 30 minutes ahead, so it heads the list for the click below.
        ScheduledJob offer = job(30, "Airport");
        start("City");
        DriverScheduledJobsActivity jobs = openJobs();
        click(row(jobs.recyclerView.mRecyclerView, 0));
        DriverScheduledJobActivity screen = Session.next(DriverScheduledJobActivity.class);
        assertEquals("Scheduled order", text(screen, R.id.toolbar_title));
        // The cost of 4250 cents shows as 42.50 EUR, and the cost type FIXED reads "Fixed price".
        assertEquals("42.50 EUR", text(screen, R.id.driver_scheduled_job_cost));
        assertEquals("Fixed price", text(screen, R.id.driver_scheduled_job_cost_type));
        assertEquals("Channel: Airport", text(screen, R.id.driver_scheduled_job_channel_info));
        assertEquals("Eva", text(screen, R.id.driver_offer_details_passenger_name));
        assertEquals("Two suitcases", text(screen, R.id.driver_scheduled_job_message_text));
        assertTrue(text(screen, R.id.driver_scheduled_job_local_time_hint).startsWith("Local time there: "));
        // Pickup and drop-off give two address rows and two map markers, and the camera starts at
        // the pickup's latitude.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.driver_scheduled_job_addresses)).getAdapter().getItemCount());
        assertEquals(2, screen.mapFragment.markers.size());
        assertEquals(52.31, screen.mapFragment.latitude, 1e-9);
        // The start slider appears only after the job is accepted.
        assertFalse(shown(screen, R.id.driver_scheduled_job_start_widget));
        click(screen, R.id.driver_offer_details_call_button);
        // The call button opens the dialer with ACTION_DIAL rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Accepting hides the accept button and shows the start slider. Cancel then hands the job
        // back, so takenBy loses it, and the screen closes.
        click(screen, R.id.driver_scheduled_job_accept_button);
        assertEquals(Session.driver.id, server.takenBy.get(offer.id));
        assertFalse(shown(screen, R.id.driver_scheduled_job_accept_button));
        assertTrue(shown(screen, R.id.driver_scheduled_job_start_widget));
        click(screen, R.id.driver_offer_details_cancel_button);
        assertNull(server.takenBy.get(offer.id));
        assertTrue(screen.isFinishing());

        // An offer left untouched for a minute closes; a touch starts the minute again.
        click(row(jobs.recyclerView.mRecyclerView, 0));
        screen = Session.next(DriverScheduledJobActivity.class);
        // Worked timing: 50 s idle, then a touch resets the minute. 50 s more is 100 s since
        // opening but only 50 s since the touch, so the screen stays. 15 s more makes 65 s since
        // the touch, and it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        touch(screen.getWindow().getDecorView(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(screen.isFinishing());

        click(row(jobs.recyclerView.mRecyclerView, 0));
        screen = Session.next(DriverScheduledJobActivity.class);
        click(screen, R.id.driver_scheduled_job_accept_button);
        SlideToUnlock slider = screen.findViewById(R.id.driver_scheduled_job_start_widget);
        // The slider's unlock listener is called directly instead of simulating a drag.
        slider.unlockListener.onClick(slider);
        Session.idle();
        // Starting the job creates an order on the server, assigned to this driver and recorded as
        // the processor's active order, and it opens the on-the-way screen.
        String orderId = processor().state.activeOrderId;
        assertEquals(Session.driver.id, server.orders.get(orderId).driverId);
        assertEquals(DriverOnTheWayActivity.class.getName(), nextActivity());
        assertTrue(screen.isFinishing());
        // The started job no longer appears in the server's job list.
        assertTrue(server.jobs.isEmpty());

        // Back on the main screen, the way back to the trip shows.
        main = again(main);
        // With an active order, the main screen built again shows the back-to-trip button, which
        // opens the on-the-way screen.
        assertTrue(shown(main, R.id.main_back_to_trip_button));
        click(main, R.id.main_back_to_trip_button);
        assertEquals(DriverOnTheWayActivity.class.getName(), nextActivity());
    }

    @Test
    public void pushMessagesBecomeNotificationsThatOpenTheLauncher() {
        FirebaseCloudMessagingService service = Robolectric.buildService(FirebaseCloudMessagingService.class).create().get();
        // A data-only message carries its title and body as data entries.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "New order").addData("body", "Pickup at 10:00").build());
        // Built from a raw Bundle, this message carries a notification part, with its title and
        // body under the notification keys, instead of data.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Credit");
        bundle.putString("gcm.n.body", "Your credit is low");
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the two messages posts exactly one notification.
        assertEquals(2, shadowOf(manager).size());
        Notification data = shadowOf(manager).getAllNotifications().get(0);
        Notification part = shadowOf(manager).getAllNotifications().get(1);
        assertEquals("New order", data.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your credit is low", part.extras.getString(Notification.EXTRA_TEXT));
        // The notification-part message is posted on the "channel_default" channel.
        assertEquals("channel_default", part.getChannelId());
        // The data message's content PendingIntent is read back with getSavedIntent and targets
        // LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), shadowOf(data.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
