package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.lanviren.taxi.android.presentation.AuthActivity;
import com.lanviren.taxi.android.presentation.SelectCompanyActivity;
import com.lanviren.taxi.android.presentation.SelectProfileActivity;
import com.lanviren.taxi.android.presentation.SignInStatusActivity;
import com.lanviren.taxi.android.presentation.TurnOnLocationServicesActivity;
import com.lanviren.taxi.android.presentation.widget.TurnOnPushNotificationsActivity;
import com.lanviren.taxi.driver.view.DriverSyncTimeActivity;
import com.lanviren.taxi.driver.view.DriverTimeInputActivity;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The driver app's root processor: it takes the messages told to the driver's state, keeps the
 * state saved and decides which screen is shown. It opens a screen by registering its callback
 * under a key and starting its activity with that key, and counts its started activities to know
 * when the app goes to the background.
 */
public class DriverOnTheWayProcessor extends ProcessorComponent {
    public final BaseAppComponent appComponent;
    public final ActorRegistry registry;
    public final DriverOnTheWayState state;
    public final List<Middleware> middlewares;
    public Context context;
    public StorageMiddleware storage;
    public UiMiddleware ui;
    public ServiceMiddleware services;
    public int startedActivities;
    public boolean finished;
    /** The server's last answer about the app and the session; null until asked in this run. */
    public AppStatus status;
    public long clockDriftMillis;
    /** The server ended the driver's session; the status screen says so until it is read. */
    public boolean sessionEnded;
    /** Location advice the driver chose to skip in this run. */
    public final Set<LocationIssue> skippedLocationIssues = EnumSet.noneOf(LocationIssue.class);
    /**
     * Two minutes either way; isClockWrong checks the drift against it.
     */
    public static final long MAX_CLOCK_DRIFT_MILLIS = 2 * 60 * 1000;

    public DispatchServer server() {
        return ((AppComponent) appComponent).server;
    }

    public Billing billing() {
        return ((AppComponent) appComponent).billing;
    }

    public DriverOnTheWayProcessor(BaseAppComponent appComponent, DriverOnTheWayState state, List<Middleware> middlewares) {
        this.registry = appComponent.getActorRegistry();
        this.appComponent = appComponent;
        this.state = state;
        this.middlewares = middlewares;
        // Messages told to the state reach onMessage from here on.
        state.receiver = this::onMessage;
        for (Middleware middleware : middlewares) {
            middleware.attach(this);
        }
    }

    public void onMessage(Object message) {
        // Middlewares run in list order; the first that returns true stops the rest.
        for (Middleware middleware : middlewares) {
            if (middleware.onMessage(message)) {
                break;
            }
        }
        // Checked after the middlewares, so they have seen the answer before proceed runs.
        if (message == LocationUtils.ACCESS_ANSWERED) {
            proceed();
        }
        // Saved after every message, handled or not.
        storage.save();
    }

    @Override
    public ScreenCallback<?> callbackFor(String key, Activity activity) {
        // An activity started by show carries its callback's key.
        if (key != null) {
            return registry.find(key);
        }
        if (activity instanceof LauncherView) {
            // A launcher begins a new run of the app, also after an exit.
            finished = false;
            LauncherController callback = new LauncherController();
            register(callback);
            return callback;
        }
        // Other activities without a key get no callback.
        return null;
    }

    public final void register(ScreenCallback<?> callback) {
        callback.processor = this;
        // The key comes from the registry; show passes it to the started activity.
        callback.key = registry.register(callback);
    }

    public void show(ScreenCallback<?> callback, Class<? extends Activity> activityClass) {
        register(callback);
        ui.startScreen(activityClass, callback.key);
    }

    /** The server pushes the driver's offers while they are online; each opens the pickup-time input that accepts it. */
    public void listenForOffers() {
        server().listenForOffers(state.sessionToken, offer -> show(new TimeInputPresenter(offer), DriverTimeInputActivity.class));
    }

    /**
     * Drops the callback and finishes its activity, if one is attached.
     */
    public void close(ScreenCallback<?> callback) {
        // Forgotten first; a callback without a view is only forgotten.
        forget(callback);
        if (callback.view != null) {
            callback.view.finishWithTransition(ProcessorView.Transition.DEFAULT_SYSTEM);
            callback.detach();
        }
    }

    public void forget(ScreenCallback<?> callback) {
        registry.remove(callback.key);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        // Texts come from resources of the new configuration (e.g. locale), so attached screens are
        // drawn again.
        for (ScreenCallback<?> callback : registry.callbacks()) {
            callback.update();
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        startedActivities++;
    }

    /**
     * When the last screen stops the app is in the background and may be killed, so the state is
     * saved then too.
     */
    @Override
    public void onActivityStop(Activity activity) {
        // Never below zero, even for a stop without a counted start.
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            storage.save();
        }
    }

    /**
     * The first screen after the launcher checks; a signed-in driver's session is checked first,
     * while the launcher still shows its progress.
     */
    public void launch() {
        // An answer from an earlier run must not let proceed skip the check.
        status = null;
        if (state.isSignedIn()) {
            refresh();
        } else {
            proceed();
        }
    }

    /**
     * Asks the server again, then shows what the answer calls for; without an answer the status
     * screen asks once more and tells why.
     */
    public void refresh() {
        // Cleared so proceed shows the status screen if the call fails.
        status = null;
        fetchStatus(new DispatchServer.Reply<AppStatus>() {
            @Override
            public void onResult(AppStatus result) {
                proceed();
            }

            @Override
            public void onError(String message) {
                proceed();
            }
        });
    }

    /**
     * Asks the server about the app, its clock and the session; a session it has ended is dropped.
     */
    public void fetchStatus(DispatchServer.Reply<AppStatus> reply) {
        server().getStatus(state.sessionToken, AppInfo.getInstance().getVersionCode(), new DispatchServer.Reply<AppStatus>() {
            @Override
            public void onResult(AppStatus result) {
                status = result;
                // Positive when the device clock runs behind the server's: 30 seconds behind gives
                // +30000.
                clockDriftMillis = result.time - System.currentTimeMillis();
                // Only a signed-in driver's session can end; sessionEnded is set after
                // clearSession, which leaves it alone.
                if (state.isSignedIn() && !result.sessionValid) {
                    clearSession();
                    sessionEnded = true;
                }
                reply.onResult(result);
            }

            @Override
            public void onError(String message) {
                reply.onError(message);
            }
        });
    }

    /**
     * Shows the screen the state calls for and closes the others: the status screen until the app
     * may run and the driver is signed in, then each check that fails, then the trip or the main
     * screen.
     */
    public void proceed() {
        // The order matters: each later check assumes the earlier ones passed, for example
        // isZoneWrong reads status, which is non-null from here on.
        if (!state.isSignedIn() || status == null || status.updateRequired) {
            showOnly(new SignInStatusPresenter(), SignInStatusActivity.class);
        } else if (status.registrationPending) {
            showOnly(new RegistrationCompletedPresenter(), DriverRegistrationCompletedActivity.class);
        } else if (isClockWrong() || isZoneWrong()) {
            showOnly(new SyncTimePresenter(), DriverSyncTimeActivity.class);
        } else if (!skippedLocationIssues.containsAll(locationIssues())) {
            showOnly(new TurnOnLocationPresenter(), TurnOnLocationServicesActivity.class);
        } else if (!NotificationSettings.areEnabled(context)) {
            showOnly(new TurnOnPushPresenter(), TurnOnPushNotificationsActivity.class);
        } else if (state.activeOrderId != null) {
            showOnly(new OnTheWayPresenter(), DriverOnTheWayActivity.class);
        } else {
            showOnly(new DriverMainPresenter(), DriverMainActivity.class);
        }
    }

    /**
     * Keeps a shown screen of the same kind (drawn again) or shows this one, and closes all others
     * but the offers not answered yet.
     */
    public void showOnly(ScreenCallback<?> screen, Class<? extends Activity> activityClass) {
        ScreenCallback<?> kept = null;
        for (ScreenCallback<?> callback : registry.callbacks()) {
            // The first callback of the same class with an attached activity is kept.
            if (kept == null && callback.getClass() == screen.getClass() && callback.view != null) {
                kept = callback;
            }
        }
        if (kept == null) {
            // Started before the others close, so the launcher can still start it in its task.
            kept = screen;
            show(screen, activityClass);
        }
        for (ScreenCallback<?> callback : registry.callbacks()) {
            // Offers stay only for a signed-in driver without a running order; otherwise they
            // close like any other screen.
            if (callback instanceof TimeInputPresenter && state.isSignedIn() && state.activeOrderId == null) {
                // An offer the driver has not answered stays, above a screen started now, until an order runs.
                if (kept == screen) {
                    // Reopened so its activity comes above the screen just started; when an old
                    // screen is kept, offers stay as they are.
                    close(callback);
                    show(callback, DriverTimeInputActivity.class);
                }
            } else if (callback != kept) {
                // Everything else but the kept screen closes, callbacks without a view included.
                close(callback);
            }
        }
        // Drawn again, also when it was just started.
        kept.update();
    }

    /**
     * After a verified phone or Google account: a profile and a company are asked for only when
     * there is a choice.
     */
    public void choose(SignIn signIn, Choice profile, ValueListener<String> onError) {
        // With several profiles and none chosen the driver picks one; with a single profile it is
        // taken.
        if (profile == null && signIn.profiles.size() > 1) {
            show(new SelectProfilePresenter(signIn), SelectProfileActivity.class);
            return;
        }
        Choice chosen = profile != null ? profile : signIn.profiles.get(0);
        if (chosen.options.size() > 1) {
            // The flag is whether the profile was chosen rather than taken as the only one.
            show(new SelectCompanyPresenter(signIn, chosen, profile != null), SelectCompanyActivity.class);
        } else {
            // Without companies the company id sent is null.
            signIn(signIn, chosen, chosen.options.isEmpty() ? null : chosen.options.get(0), onError);
        }
    }

    public void signIn(SignIn signIn, Choice profile, Choice company, ValueListener<String> onError) {
        String companyId = company != null ? company.id : null;
        server().chooseProfile(signIn.sessionToken, profile.id, companyId, new DispatchServer.Reply<EmptyResult>() {
            @Override
            public void onResult(EmptyResult result) {
                // The state changes only after the server accepts the choice; on error it stays as
                // it was.
                state.sessionToken = signIn.sessionToken;
                state.phone = signIn.phone;
                state.driverId = profile.id;
                state.profileId = profile.id;
                state.companyId = companyId;
                // Clears the ended-session notice for the new session.
                sessionEnded = false;
                storage.save();
                refresh();
            }

            @Override
            public void onError(String message) {
                onError.accept(message);
            }
        });
    }

    /**
     * Ends the session (the driver's, or one not bound to a profile yet) and goes back to the
     * phone screen.
     */
    public void switchAccount(String sessionToken) {
        // Signs out on the server in every case; the local session is cleared only when it is the
        // driver's own.
        server().signOut(sessionToken);
        if (sessionToken != null && sessionToken.equals(state.sessionToken)) {
            clearSession();
        }
        showOnly(new AuthPresenter(), AuthActivity.class);
    }

    /** The phone stays, so the next sign-in starts with it. */
    public void clearSession() {
        state.sessionToken = null;
        state.driverId = null;
        state.profileId = null;
        state.companyId = null;
        state.activeOrderId = null;
        state.online = false;
        if (services.foregroundRunning) {
            services.stopForeground();
        }
        storage.save();
    }

    /** Closes every screen: the app ends until a launcher starts it again. */
    public void exit() {
        // Set first, so isFinished is already true while the screens close.
        finished = true;
        for (ScreenCallback<?> callback : registry.callbacks()) {
            close(callback);
        }
    }

    public boolean isClockWrong() {
        // More than two minutes either way: a drift of -150000 is wrong, 90000 is not.
        return Math.abs(clockDriftMillis) > MAX_CLOCK_DRIFT_MILLIS;
    }

    /** Zones with the same offset now count as the same. */
    public boolean isZoneWrong() {
        long now = System.currentTimeMillis();
        // Compares offsets at this instant; TimeZone.getTimeZone gives GMT for an id it does not
        // know.
        return TimeZone.getTimeZone(status.timeZone).getOffset(now) != TimeZone.getDefault().getOffset(now);
    }

    public Set<LocationIssue> locationIssues() {
        Set<LocationIssue> issues = EnumSet.noneOf(LocationIssue.class);
        // Fine location is required; coarse permission alone counts as an issue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            issues.add(LocationIssue.LOCATION_PERMISSION);
        }
        if (!LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))) {
            issues.add(LocationIssue.LOCATION_SERVICE);
        }
        // With Wi-Fi off and no scanning, locations come from cell towers only and are rough.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // isScanAlwaysAvailable is the system setting that lets Wi-Fi scans run while Wi-Fi is
        // off.
        if (!wifi.isWifiEnabled() && !wifi.isScanAlwaysAvailable()) {
            issues.add(LocationIssue.LOCATION_SCAN_WIFI_NETWORKS);
        }
        return issues;
    }
}
