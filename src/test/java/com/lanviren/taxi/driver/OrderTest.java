/*
 * Walks orders through the driver's screens under Robolectric: the offer's pickup-time input, each
 * stage of the on-the-way screen, payment, and the payment status. It also covers cancellations,
 * the notification service after going offline, and the recent jobs list. offer() sets up the
 * server, signs in, goes online and offers an order, storing the server and the order id in fields
 * that later steps read. accept() enters the minutes and confirms, and slide() moves the
 * on-the-way screen one stage on. Amounts are in cents, and money() builds the expected text, e.g.
 * 2000 gives "20.00 EUR".
 */
package com.lanviren.taxi.driver;

import static com.lanviren.taxi.driver.MainScreenTest.click;
import static com.lanviren.taxi.driver.MainScreenTest.row;
import static com.lanviren.taxi.driver.MainScreenTest.settle;
import static com.lanviren.taxi.driver.MainScreenTest.shown;
import static com.lanviren.taxi.driver.MainScreenTest.touch;
import static com.lanviren.taxi.driver.Session.processor;
import static com.lanviren.taxi.driver.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.platform.service.ForegroundNotificationService;
import com.lanviren.taxi.android.presentation.widget.SlideToUnlock;
import com.lanviren.taxi.driver.view.DriverTimeInputActivity;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;
import com.lanviren.taxi.newdriver.view.DriverPaymentActivity;
import com.lanviren.taxi.newdriver.view.DriverPaymentStatusActivity;
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverRecentOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AddressAdapter;
import unnamed.DispatchServer;
import unnamed.ManagedDialog;
import unnamed.ManagedInputDialog;
import unnamed.Order;
import unnamed.R;
import unnamed.server.ServerCore;
import unnamed.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Four fixed stops with street, area, latitude and longitude. The first stop given to order()
     * is the pickup, and later tests find an order again with contains(AIRPORT).
     */
    static final Order.Stop HOME = new Order.Stop("1 Main St", "Springfield", 40.4168, -3.7038);
    static final Order.Stop SHOP = new Order.Stop("5 Market Sq", "Springfield", 40.4200, -3.7000);
    static final Order.Stop AIRPORT = new Order.Stop("Terminal 4", "Airport", 40.4722, -3.5608);
    static final Order.Stop STATION = new Order.Stop("Central Station", "Springfield", 40.4065, -3.6895);

    StandInServer server;
    /**
     * Set by offer() and reassigned in the cancelling test, so server calls and checks always
     * target the order currently under test.
     */
    String orderId;

    /**
     * Every order uses the "Street" channel, which offer() adds to the server so the online driver
     * can receive it.
     */
    static Order order(String method, Order.Stop... stops) {
        Order order = new Order();
        order.passengerName = "Bob Rider";
        order.passengerPhone = "+34600999888";
        order.paymentMethod = method;
        order.service = "Comfort";
        order.comment = "Two suitcases";
        order.channel = "Street";
        order.stops.addAll(Arrays.asList(stops));
        return order;
    }

    /** A signed-in driver goes online and gets the order offered: the pickup-time input opens. */
    DriverTimeInputActivity offer(Order order) {
        server = Session.server();
        server.addChannel("Street");
        // Going online has to happen before the offer, since offerOrder targets the driver who is
        // now online.
        click(Session.signIn(), R.id.main_status_switch_on);
        // Only the id is kept. Tests read the current state again from server.orders after each
        // step.
        orderId = server.offerOrder(Session.driver.id, order).id;
        return Session.next(DriverTimeInputActivity.class);
    }

    DriverOnTheWayActivity accept(DriverTimeInputActivity input, String minutes) {
        // The minutes are typed as text, so confirm is enabled only for values the input accepts.
        input.timeEdit.setText(minutes);
        click(input.confirmButton);
        return Session.next(DriverOnTheWayActivity.class);
    }

    static void slide(DriverOnTheWayActivity trip) {
        SlideToUnlock slider = trip.findViewById(R.id.driver_on_the_way_swipe_button);
        // DOWN at x 0 and UP at x 10000, far past the slider's width, counts as a full slide.
        // Session.idle() and settle() then let the server answer and the animation end.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0));
        Session.idle();
        settle();
    }

    static String slider(DriverOnTheWayActivity trip) {
        return ((SlideToUnlock) trip.findViewById(R.id.driver_on_the_way_swipe_button)).labelView.getText().toString();
    }

    static ManagedDialog dialog() {
        // Takes the latest dialog and casts it to ManagedDialog. With no dialog this gives null,
        // and callers then throw on the first field read.
        return (ManagedDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(int action) {
        // Clicks the action at that index. In these tests 0 confirms a dialog, and in the
        // navigation chooser 1 picks the second app.
        click(dialog().actionsView.getChildAt(action));
    }

    static String money(long cents) {
        // Divides cents by 100.0 as a double, so 250 gives "2.50 EUR". String.format uses the
        // default locale, which sets the decimal separator.
        return String.format("%.2f EUR", cents / 100.0);
    }

    static int color(TextView view) {
        return view.getCurrentTextColor();
    }

    @Test
    public void anOfferedOrderGoesThroughEveryStepToThePaymentStatus() throws Exception {
        // A card payment with three stops and a 100 cent discount, so the payment screen has a
        // discount line to show.
        Order card = order("CARD", HOME, SHOP, AIRPORT);
        card.discount = 100;
        DriverTimeInputActivity input = offer(card);
        assertEquals("Minutes to the pickup at 1 Main St (1 to 60)", input.labelText.getText().toString());
        // Empty, 0, 61 and a letter must each keep confirm disabled. The input is the assertion
        // message, so a failure names it.
        for (String invalid : new String[] {"", "0", "61", "x"}) {
            input.timeEdit.setText(invalid);
            assertFalse(invalid, input.confirmButton.isEnabled());
        }
        DriverOnTheWayActivity trip = accept(input, "8");
        Order o = server.orders.get(orderId);
        assertEquals(Order.Status.ACCEPTED, o.status);
        // pickupAt minus createdAt should be 8 × 60000 = 480000 ms. Up to 2 s is allowed for time
        // that passes during the test.
        assertEquals(8 * 60000, o.pickupAt - o.createdAt, 2000);
        assertEquals(orderId, processor().state.activeOrderId);

        // To the pickup: passenger, stops on the list and the map, intents, SOS, traffic, zoom.
        assertEquals("To the pickup", text(trip, R.id.toolbar_title));
        assertEquals("Refresh", text(trip, R.id.toolbar_button_right));
        assertEquals("Drive to 1 Main St", text(trip, R.id.driver_on_the_way_status_text));
        assertTrue(shown(trip, R.id.driver_on_the_way_pickup_time_container));
        assertEquals("Bob Rider", text(trip, R.id.driver_on_the_way_passenger_name));
        assertEquals("Two suitcases", text(trip, R.id.driver_on_the_way_passenger_message));
        // The passenger's message container stays hidden until a message arrives.
        assertFalse(shown(trip, R.id.driver_on_the_way_message_container));
        assertFalse(shown(trip, R.id.driver_on_the_way_taximeter_container));
        assertEquals("Slide when you arrive", slider(trip));
        RecyclerView stops = trip.findViewById(R.id.driver_on_the_way_addresses);
        // Row 1 is the second stop, shown as street and area joined by a comma.
        assertEquals("5 Market Sq, Springfield", ((AddressAdapter.AddressView) row(stops, 1)).addressText.getText().toString());
        // The markers are listed in stop order: the pickup, a middle stop and the final drop-off.
        assertEquals(Arrays.asList("PICKUP_CURRENT_LOCATION", "MIDDLE_DROPOFF_LOCATION", "FINAL_DROPOFF_LOCATION"), hints(trip));
        click(trip, R.id.driver_on_the_way_call_button);
        assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
        click(trip, R.id.driver_on_the_way_message_button);
        // The SMS intent is an smsto: link with the plus sign of the phone number encoded as %2B.
        assertEquals("smsto:%2B34600999888", nextIntent().getData().toString());
        // Navigation: no map app is told, one map app opens, of several the driver picks one.
        click(trip, R.id.driver_on_the_way_navigate_button);
        // With no app for geo: links installed, navigation only shows a toast.
        assertEquals("No navigation app is installed", ShadowToast.getTextOfLatestToast());
        mapApp("maps");
        click(trip, R.id.driver_on_the_way_navigate_button);
        // With exactly one map app, navigation opens it directly with a geo: link to the pickup's
        // coordinates.
        assertEquals("geo:40.4168,-3.7038?q=40.4168,-3.7038", nextIntent().getData().toString());
        mapApp("waze");
        // With two apps, tapping the third stop row (the airport) opens a chooser. Picking index 1
        // sends the intent to the app installed second, with that stop's coordinates.
        click(row(stops, 2));
        choose(1);
        Intent chosen = nextIntent();
        assertTrue(chosen.getData().toString().startsWith("geo:40.4722,-3.5608"));
        assertEquals("waze", chosen.getComponent().getPackageName());
        click(trip, R.id.sos_round_view);
        assertEquals(1, server.alarms.size());
        // The SOS alarm's latitude equals the first stop's latitude, 40.4168.
        assertEquals(40.4168, server.alarms.get(0).latitude, 1e-9);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Main_Sos_Sent), ShadowToast.getTextOfLatestToast());
        click(trip, R.id.driver_on_the_way_traffic);
        assertTrue(trip.driverMapFragment.traffic);
        float zoom = trip.driverMapFragment.zoom;
        // Holding zoom-in for 260 ms gives two zoom steps, so the zoom rises by exactly 2.
        touch(trip.findViewById(R.id.driver_on_the_way_zoomInButton), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
        touch(trip.findViewById(R.id.driver_on_the_way_zoomInButton), MotionEvent.ACTION_UP);
        settle();
        assertEquals(zoom + 2, trip.driverMapFragment.zoom, 0);

        // Arrived, then the trip: stop rows change as the driver passes them and the route changes.
        List<String> rows = new ArrayList<>();
        // The payload form of onItemRangeChanged forwards to the two-argument one by default, so
        // both kinds are recorded. Whole-data changes and moves record nothing.
        stops.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                rows.add("changed " + start);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                rows.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows.add("removed " + start + "+" + count);
            }
        });
        // The first slide marks arrival. The pickup-time box goes and the slider asks for the trip
        // start.
        slide(trip);
        assertEquals("At the pickup", text(trip, R.id.toolbar_title));
        assertTrue(text(trip, R.id.driver_on_the_way_status_text).startsWith("Waiting for the passenger since"));
        assertFalse(shown(trip, R.id.driver_on_the_way_pickup_time_container));
        assertEquals("Slide to start the trip", slider(trip));
        // The second slide starts the trip. Cancel hides, the taximeter shows, and only row 0, the
        // pickup, is reported changed.
        slide(trip);
        assertEquals("On the trip", text(trip, R.id.toolbar_title));
        assertEquals("Drive to 5 Market Sq", text(trip, R.id.driver_on_the_way_status_text));
        assertFalse(shown(trip, R.id.driver_on_the_way_cancel_button));
        assertTrue(shown(trip, R.id.driver_on_the_way_taximeter_container));
        assertEquals("Slide when the stop is reached", slider(trip));
        assertEquals(Arrays.asList("changed 0"), rows);
        // The route now ends at STATION and a message and a 150 cent tip are added. Nothing on
        // screen changes until Refresh is pressed.
        server.changeStops(orderId, STATION);
        server.sendPassengerMessage(orderId, "I am at the gate");
        server.tip(orderId, 150);
        click(trip, R.id.toolbar_button_right);
        // Refresh removes the two old stops after the pickup (rows 1 and 2) and inserts the new
        // single stop at row 1.
        assertEquals(Arrays.asList("changed 0", "removed 1+2", "inserted 1+1"), rows);
        assertEquals("The passenger changed the route", text(trip, R.id.driver_on_the_way_warning_text));
        assertEquals("I am at the gate", text(trip, R.id.driver_on_the_way_message_text));
        assertTrue(shown(trip, R.id.driver_on_the_way_message_container));
        // With one stop left, the slider asks to finish the trip and uses red as its on colour.
        assertEquals("Slide to finish the trip", slider(trip));
        assertEquals(ContextCompat.getColor(trip, R.color.red), ((SlideToUnlock) trip.findViewById(R.id.driver_on_the_way_swipe_button)).colorOn);

        // The taximeter follows the server every few seconds; past the estimate the time turns red.
        server.drive(orderId, 2500);
        server.clockOffsetMillis += 10 * 60000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        o = server.orders.get(orderId);
        // The taximeter reads 2500 metres as 2.5 km. The time shows o.duration seconds as m:ss,
        // e.g. 605 gives 10:05.
        assertEquals("2.5 km", text(trip, R.id.driver_on_the_way_distance));
        assertEquals(String.format("%d:%02d", o.duration / 60, o.duration % 60), text(trip, R.id.driver_on_the_way_time));
        assertEquals(money(o.tripCost), text(trip, R.id.driver_on_the_way_money));
        // The clock is 10 minutes ahead while the pickup estimate was 8 minutes, so the time is
        // past the estimate and turns red.
        assertEquals(ContextCompat.getColor(trip, R.color.red), color(trip.findViewById(R.id.driver_on_the_way_time)));
        // The third slide finishes the trip and opens payment.
        slide(trip);

        // Payment: details behind the toggle, extras, a declined card, then an approved one.
        DriverPaymentActivity pay = Session.next(DriverPaymentActivity.class);
        o = server.orders.get(orderId);
        assertEquals(Order.Status.FINISHED, o.status);
        assertEquals(money(o.total), text(pay, R.id.driver_payment_total_text));
        assertEquals("Trip cost: " + money(o.tripCost), text(pay, R.id.driver_payment_trip_cost));
        // The discount of 100 cents and the tip of 150 cents show as 1.00 EUR and 1.50 EUR.
        assertEquals("Discount: " + money(100), text(pay, R.id.driver_payment_discount));
        assertEquals("Tips: " + money(150), text(pay, R.id.driver_payment_tips));
        assertTrue(shown(pay, R.id.driver_payment_extra_info_container));
        // A metered order hides the fixed-price line and shows the extras row.
        assertFalse(shown(pay, R.id.driver_payment_fixed_cost_text_container));
        assertFalse(shown(pay, R.id.driver_payment_details_container));
        click(pay, R.id.driver_payment_show_details_button);
        settle();
        assertTrue(shown(pay, R.id.driver_payment_details_container));
        assertEquals("Flag-down fee: " + money(300), text(pay, R.id.driver_payment_flag_down_fee));
        assertEquals("Distance: 2.5 km", text(pay, R.id.driver_payment_distance));
        // The duration is rounded up to whole minutes: 605 seconds gives (605 + 59) / 60 = 11 min.
        assertEquals("Duration: " + (o.duration + 59) / 60 + " min", text(pay, R.id.driver_payment_duration));
        assertEquals("Service: Comfort", text(pay, R.id.driver_payment_service));
        // Entering 2.50 as extras stores 250 cents. The total becomes the trip cost plus 250
        // extras plus 150 tips minus 100 discount.
        click(pay, R.id.driver_payment_extra);
        ((ManagedInputDialog) dialog()).inputView.setText("2.50");
        choose(0);
        assertEquals(250, server.orders.get(orderId).extras);
        assertEquals("Extras: " + money(250), text(pay, R.id.driver_payment_extra));
        assertEquals(money(o.tripCost + 250 + 150 - 100), text(pay, R.id.driver_payment_total_text));

        // performClick skips Session.idle(), so the card payment is still pending and the wait
        // view shows.
        pay.findViewById(R.id.driver_payment_confirm_button).performClick();
        assertTrue(shown(pay, R.id.driver_payment_status_wait));
        // The wait shimmer stops with the screen and runs again when it comes back.
        assertTrue(pay.waitAnimator.isRunning());
        Session.controller.pause().stop();
        assertFalse(pay.waitAnimator.isRunning());
        Session.controller.restart().start().resume();
        assertTrue(pay.waitAnimator.isRunning());
        // While the payment is pending, the paid-by-cash button is disabled.
        assertFalse(pay.findViewById(R.id.driver_payment_paid_by_cash_button).isEnabled());
        // Once the answer arrives, the wait view hides and the declined card error shows.
        Session.idle();
        assertFalse(shown(pay, R.id.driver_payment_status_wait));
        assertEquals("The passenger's card was declined", text(pay, R.id.driver_payment_status_error));
        assertTrue(shown(pay, R.id.driver_payment_status_error));
        // The card is approved on the server before confirming again, so the second attempt leads
        // to the status screen.
        server.approveCard(orderId);
        click(pay, R.id.driver_payment_confirm_button);

        // The status, the rating, and back to the main screen.
        DriverPaymentStatusActivity status = Session.next(DriverPaymentStatusActivity.class);
        o = server.orders.get(orderId);
        assertEquals("Paid by card: " + money(o.total), text(status, R.id.driver_payment_status_status));
        // A paid order's status line has a green background.
        assertEquals(ContextCompat.getColor(status, R.color.green), ((ColorDrawable) status.findViewById(R.id.driver_payment_status_status).getBackground()).getColor());
        assertEquals("Bob Rider", text(status, R.id.driver_payment_status_name));
        ((RatingBar) status.findViewById(R.id.driver_payment_status_rating_bar)).setRating(4);
        click(status, R.id.driver_payment_status_button_rate);
        assertEquals(4, server.orders.get(orderId).rating);
        assertNull(processor().state.activeOrderId);
        assertEquals(1, server.standing(Session.driver.id).rides);
        Session.next(DriverMainActivity.class);
    }

    @Test
    public void cancellingTellsTheServersAnswerAndAPassengerCancelLeavesTheOrder() {
        // Cash with a single drop-off and 5 minutes to the pickup. One slide leaves the order
        // ARRIVED.
        DriverOnTheWayActivity trip = accept(offer(order("CASH", HOME, AIRPORT)), "5");
        slide(trip);
        // While the server is unreachable, the cancel is confirmed but the server refuses it. The
        // toast shows ServerCore.UNREACHABLE and the order stays ARRIVED.
        server.reachable = false;
        click(trip, R.id.driver_on_the_way_cancel_button);
        assertEquals("Cancel this order?", dialog().messageView.getText().toString());
        choose(0);
        assertEquals(ServerCore.UNREACHABLE, ShadowToast.getTextOfLatestToast());
        assertEquals(Order.Status.ARRIVED, server.orders.get(orderId).status);
        server.reachable = true;
        // The passenger did not come within the wait, so they pay a cancellation fee.
        server.clockOffsetMillis += 6 * 60000;
        // An offer made during the trip waits; once the trip ends it is started again, after the main screen.
        String waiting = server.offerOrder(Session.driver.id, order("CASH", HOME, AIRPORT)).id;
        click(trip, R.id.driver_on_the_way_cancel_button);
        choose(0);
        // The cancellation now succeeds and includes a fee of 500 cents, shown as 5.00 EUR.
        assertEquals(Order.Status.CANCELLED, server.orders.get(orderId).status);
        assertEquals("The order was cancelled. Cancellation fee: " + money(500), ShadowToast.getTextOfLatestToast());
        // The toast's private mContext field is read by reflection to check that the toast was
        // made with the trip activity.
        assertSame(trip, ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext"));
        assertNull(processor().state.activeOrderId);
        Session.idle();
        // The intent kept here is used below to build the waiting offer's input screen by hand.
        Intent offered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Session.next(DriverMainActivity.class);

        // Back on an offer declines it; a second offer made with it comes after that answer.
        String second = server.offerOrder(Session.driver.id, order("CASH", SHOP, AIRPORT)).id;
        // Pressing back on that input screen declines the waiting offer on the server.
        Robolectric.buildActivity(DriverTimeInputActivity.class, offered).setup().get().onBackPressed();
        Session.idle();
        assertEquals(Order.Status.DECLINED, server.orders.get(waiting).status);

        // An offer the passenger cancelled can't be taken; an order they cancel ends on the next refresh.
        orderId = second;
        DriverTimeInputActivity input = Session.next(DriverTimeInputActivity.class);
        // The passenger cancels before the minutes are confirmed, so confirming shows a dialog
        // instead of opening the trip.
        server.cancelByPassenger(orderId);
        input.timeEdit.setText("5");
        click(input.confirmButton);
        assertEquals("The passenger cancelled the order", dialog().messageView.getText().toString());
        orderId = server.offerOrder(Session.driver.id, order("CASH", SHOP, STATION)).id;
        trip = accept(Session.next(DriverTimeInputActivity.class), "3");
        // The passenger cancels during the trip. Five seconds of looper time lets the refresh see
        // it, show the toast and close the trip.
        server.cancelByPassenger(orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("The order was cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(trip.isFinishing());
        Session.next(DriverMainActivity.class);
    }

    @Test
    public void aFixedPriceOrderLeftUnpaidEndsInTheErrorStatus() {
        Order fixed = order("CASH", HOME, STATION);
        // A fixed price of 2000 cents is the amount the payment screen shows, whatever the trip
        // cost.
        fixed.fixedPrice = 2000;
        DriverOnTheWayActivity trip = accept(offer(fixed), "4");
        // Arrival, trip start and finish. With a single drop-off, the third slide ends the trip.
        slide(trip);
        slide(trip);
        slide(trip);
        DriverPaymentActivity pay = Session.next(DriverPaymentActivity.class);
        assertEquals(money(2000), text(pay, R.id.driver_payment_total_text));
        // For a fixed price, the trip cost is disabled, the confirm button and extras line are
        // hidden and the terminal button shows.
        assertFalse(pay.findViewById(R.id.driver_payment_trip_cost).isEnabled());
        assertEquals("Fixed price", text(pay, R.id.driver_payment_fixed_cost_text));
        assertFalse(shown(pay, R.id.driver_payment_confirm_button));
        assertFalse(shown(pay, R.id.driver_payment_extra_info_container));
        assertTrue(shown(pay, R.id.driver_payment_paid_by_terminal_button));
        click(pay, R.id.driver_payment_extra);
        ((ManagedInputDialog) dialog()).inputView.setText("two");
        choose(0);
        assertEquals("Enter an amount such as 12.50", ShadowToast.getTextOfLatestToast());
        assertEquals("Not paid", text(pay, R.id.toolbar_cancel));
        // The toolbar's "Not paid" action marks the order UNPAID and opens the status screen,
        // whose line is red.
        click(pay, R.id.toolbar_cancel);

        DriverPaymentStatusActivity status = Session.next(DriverPaymentStatusActivity.class);
        assertEquals(Order.Status.UNPAID, server.orders.get(orderId).status);
        assertEquals("Not paid: " + money(2000), text(status, R.id.driver_payment_status_status));
        assertEquals(ContextCompat.getColor(status, R.color.red), ((ColorDrawable) status.findViewById(R.id.driver_payment_status_status).getBackground()).getColor());
        // Rating with no stars chosen shows a dialog that asks for 1 to 5 stars.
        click(status, R.id.driver_payment_status_button_rate);
        assertEquals("Choose 1 to 5 stars", dialog().messageView.getText().toString());
        // Stars chosen and not sent yet stay while the app goes to the background and back.
        RatingBar stars = status.findViewById(R.id.driver_payment_status_rating_bar);
        stars.setRating(3);
        // A full pause, stop, restart, start and resume cycle keeps the same activity, so the
        // stars set before it are still there.
        Session.controller.pause().stop().restart().start().resume();
        assertEquals(3, stars.getRating(), 0);
        // Back leaves without rating, but the active order is still cleared and the main screen
        // opens.
        status.onBackPressed();
        Session.idle();
        assertNull(processor().state.activeOrderId);
        Session.next(DriverMainActivity.class);
    }

    @Test
    public void aNotificationServiceStartedAfterGoingOfflineStops() {
        Session.server().addChannel("Street");
        DriverMainActivity main = Session.signIn();
        click(main, R.id.main_status_switch_on);
        // The start intent is recorded when the driver goes online, but the service itself is
        // built only after going offline.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        click(main, R.id.main_status_switch_off);
        // Android makes the service only now.
        ForegroundNotificationService service = Robolectric.buildService(ForegroundNotificationService.class, intent)
                .create().startCommand(0, 1).get();
        Session.idle();
        // A service created after going offline stops itself right away and leaves the foreground
        // flag off.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(processor().services.foregroundRunning);
        // Going online again records a new service start.
        click(main, R.id.main_status_switch_on);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void recentJobsAreGroupedByDayLoadMoreAndOpenOne() {
        server = Session.server();
        DriverMainActivity main = Session.signIn();
        String token = processor().state.sessionToken;
        // The error callback throws, so any server call that fails while seeding jobs fails the
        // test.
        DispatchServer.Reply<Order> reply = DispatchServer.reply(result -> { }, message -> { throw new AssertionError(message); });
        // Today's local midnight. sinceMidnight is the time elapsed since then, in milliseconds.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long sinceMidnight = System.currentTimeMillis() - midnight.getTimeInMillis();
        for (int i = 0; i < 21; i++) {
            // Three jobs ended yesterday, the others earlier today, a millisecond apart.
            server.clockOffsetMillis = (i < 3 ? -86400000L : -sinceMidnight / 2) + i;
            // Only the last job, i = 20, goes to the airport. Being the newest, it is row 0.
            String id = server.offerOrder(Session.driver.id, order("CASH", HOME, i == 20 ? AIRPORT : STATION)).id;
            // Accept, two advances, driving 1000 + i metres, a final advance and a cash payment
            // take each order through the same stages as the three slides.
            server.acceptOrder(token, id, 5, reply);
            server.advanceOrder(token, id, reply);
            server.advanceOrder(token, id, reply);
            server.drive(id, 1000 + i);
            server.advanceOrder(token, id, reply);
            server.payOrder(token, id, "CASH", reply);
        }
        // The clock offset is reset so the list is read at the real time.
        server.clockOffsetMillis = 0;
        click(main, R.id.side_menu_recent_jobs);
        DriverRecentJobsActivity jobs = Session.next(DriverRecentJobsActivity.class);
        assertFalse(shown(jobs, R.id.recent_jobs_no_orders_text));
        // The first page holds 20 of the 21 jobs.
        assertEquals(20, jobs.jobsAdapter.getItemCount());
        com.marshalchen.ultimaterecyclerview.UltimateRecyclerView recycler = jobs.findViewById(R.id.recent_jobs_recycler_view);
        // Newest first, rows 0 to 17 are the 18 jobs from today and rows 18 to 20 the three from
        // yesterday. So row 0 falls under "Today" and row 19 under "Yesterday".
        assertEquals("Today", ((TextView) jobs.jobsAdapter.createHeaderView(recycler.mRecyclerView, 0)).getText().toString());
        assertEquals("Yesterday", ((TextView) jobs.jobsAdapter.createHeaderView(recycler.mRecyclerView, 19)).getText().toString());
        // Loading more brings in the 21st job. Asking again adds nothing, since the server has no
        // more.
        recycler.loadMoreListener.loadMore(20, 19);
        Session.idle();
        assertEquals(21, jobs.jobsAdapter.getItemCount());
        recycler.loadMoreListener.loadMore(21, 20);
        Session.idle();
        assertEquals(21, jobs.jobsAdapter.getItemCount());

        settle();
        View first = row(recycler.mRecyclerView, 0);
        assertEquals("Terminal 4", ((TextView) first.findViewById(R.id.recent_jobs_item_dropOff_line1)).getText().toString());
        assertEquals("Paid in cash", ((TextView) first.findViewById(R.id.recent_jobs_item_status)).getText().toString());
        click(first);
        DriverRecentOrderActivity job = Session.next(DriverRecentOrderActivity.class);
        ToolbarTest.titled(job, R.string.Orders_RecentOrder_Title);
        // Looks up the airport order among all orders on the server to compare its totals.
        Order o = server.orders.values().stream().filter(x -> x.stops.contains(AIRPORT)).findFirst().get();
        assertEquals("Bob Rider", text(job, R.id.driver_recent_job_passenger_name));
        assertEquals(money(o.total), text(job, R.id.driver_recent_job_total_cost));
        assertEquals("Paid in cash", text(job, R.id.driver_recent_job_payment_status));
        assertEquals("Channel: Street", text(job, R.id.driver_recent_job_channel_name));
        assertFalse(shown(job, R.id.driver_recent_job_cancellation_fee));
        // The distance uses one decimal, so 1020 metres would read "1.0 km", and the duration is
        // rounded up to whole minutes.
        assertEquals(String.format("%.1f km · %d min", o.distance / 1000, (o.duration + 59) / 60), text(job, R.id.driver_recent_job_distance_duration));
        RecyclerView fees = job.findViewById(R.id.driver_recent_job_fees_recycler);
        // Flag-down fee, distance and the total: a time fee of zero is left out.
        assertEquals(3, fees.getAdapter().getItemCount());
        // Two markers and two address rows, one for the pickup and one for the drop-off.
        assertEquals(2, job.mapFragment.markers.size());
        assertEquals(2, ((RecyclerView) job.findViewById(R.id.driver_recent_job_addresses)).getAdapter().getItemCount());
        job.onBackPressed();
        assertTrue(job.isFinishing());
    }

    static Intent nextIntent() {
        // Removes and returns the oldest recorded activity start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs an app that opens geo: links. */
    static void mapApp(String name) throws Exception {
        // The app's package is the given name, and its activity class is that name followed by
        // ".Map".
        ComponentName app = new ComponentName(name, name + ".Map");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With IfNotPresent, installing the same name twice does not add a second activity.
        packages.addActivityIfNotPresent(app);
        // Only an ACTION_VIEW filter for the geo scheme is added, so the app is matched only by
        // geo: links.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        packages.addIntentFilterForActivity(app, geo);
    }

    static List<String> hints(DriverOnTheWayActivity trip) {
        // Collects the hints in the order of the map fragment's marker list, which the test
        // compares with the stop order.
        List<String> hints = new ArrayList<>();
        for (unnamed.MapMarker marker : trip.driverMapFragment.markers) {
            hints.add(marker.displayHint);
        }
        return hints;
    }
}
