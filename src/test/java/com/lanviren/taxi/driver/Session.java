package com.lanviren.taxi.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanviren.taxi.android.application.App;
import com.lanviren.taxi.android.presentation.AuthActivity;
import com.lanviren.taxi.android.presentation.LauncherActivity;
import com.lanviren.taxi.android.presentation.SignInStatusActivity;
import com.lanviren.taxi.android.presentation.SmsCodeActivity;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import unnamed.AppComponent;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.R;
import unnamed.server.Driver;
import unnamed.server.SignInDesk;
import unnamed.server.StandInServer;

/**
 * Test helper: the app's stand-in server, the screens the app starts, and a driver signed in from
 * the launcher the way a user does it.
 */
public final class Session {
    public static final String PHONE = "+34600111222";
    /** The driver the last signIn() made. */
    public static Driver driver;
    /** Drives the activity the last next() made through its life (pause, stop, recreate). */
    public static ActivityController<? extends Activity> controller;

    public static StandInServer server() {
        return (StandInServer) Proxy.getInvocationHandler(((AppComponent) App.fromContext(RuntimeEnvironment.getApplication()).appComponent).server);
    }

    public static DriverOnTheWayProcessor processor() {
        return App.<DriverOnTheWayState, DriverOnTheWayProcessor>fromContext(RuntimeEnvironment.getApplication()).getActorSystem().getChildManager();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and sets up the activity the app started last, which must be of class cls. */
    public static <A extends Activity> A next(Class<A> cls) {
        // Runs posted main-looper work first, so starts it queues are already recorded.
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // The latest start comes first; the earlier ones are done with.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Clearing the queue makes the next call see only starts made after this one.
        shadowOf(app).clearNextStartedActivities();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> made = Robolectric.buildActivity(cls, intent).setup();
        controller = made;
        // Lets work the new screen posted during setup run before the caller acts on it.
        idle();
        return made.get();
    }

    /** A device with Play services, location on and allowed, and notifications on. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the app as the home screen does. */
    public static LauncherActivity<?, ?, ?> launch() {
        // The flag is static, so it is reset each time; otherwise a launch after the first would
        // skip the Play services check.
        LauncherActivity.playServicesChecked = false;
        LauncherActivity<?, ?, ?> launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        return launcher;
    }

    /** A new process run: no screens, and the actors are built again from what the app stored. */
    public static void restart() {
        App<?, ?> app = App.fromContext(RuntimeEnvironment.getApplication());
        app.appComponent.getActorRegistry().callbacks.clear();
        app.actorSystem = null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the string's text (e.g. a sign-in status button). */
    public static void tap(Activity activity, int textId) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull("no view shows " + activity.getString(textId), view);
        view.performClick();
        idle();
    }

    static View find(View view, String text) {
        // Only a visible TextView matches, and the search is depth-first in child order, so the
        // first match wins. contentEquals compares styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        // For a view that is not a group the loop ends at once and null follows.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The code in the last SMS the server sent. */
    public static String code() {
        // An empty outbox makes this index -1 and throws.
        SignInDesk.Sms sms = server().outbox.get(server().outbox.size() - 1);
        // Keeps every digit in the text, so "Code: 4821" gives "4821"; any other digits in the SMS
        // would be joined in too.
        return sms.text.replaceAll("\\D", "");
    }

    /** From the launcher to the phone screen, with the phone typed in. */
    static AuthActivity phoneScreen(String phone) {
        launch();
        tap(next(SignInStatusActivity.class), R.string.SignInStatus_Button_Login);
        AuthActivity auth = next(AuthActivity.class);
        auth.phoneField.setText(phone);
        return auth;
    }

    static SmsCodeActivity codeScreen() {
        AuthActivity auth = phoneScreen(PHONE);
        auth.signInButton.performClick();
        return next(SmsCodeActivity.class);
    }

    /** From the launcher through the phone sign-in of a new driver with one company. */
    public static DriverMainActivity signIn() {
        // The device is set up before the launch, so the launcher finds Play services and the
        // location permission.
        device();
        // The driver is added before the code is requested, so the server knows the phone.
        driver = server().addDriver(PHONE, "Ann Driver", "City Cabs");
        // No button is pressed here; the next line expects the main screen once the code is typed.
        codeScreen().codeInput.setText(code());
        return next(DriverMainActivity.class);
    }
}
