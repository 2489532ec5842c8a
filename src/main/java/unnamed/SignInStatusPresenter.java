/*
 * Drives the sign-in status screen from the last status the processor holds and its own flags:
 * loading, error, skipped update and reconnect time. load starts a request, and each reply either
 * hands a signed-in driver on through processor.proceed or re-renders. render turns the state into
 * title, message and buttons, and onButtonClicked maps each button to a screen, a new load or a
 * flag change. After an error for a signed-in driver, tick runs on the main looper about once a
 * second until the countdown ends, then calls load again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanviren.taxi.android.presentation.AuthActivity;
import com.lanviren.taxi.android.presentation.GetInTouchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SignInStatusContract.ImageMode;

/**
 * The sign-in status screen: asks the server about the app, then offers the way on (sign in,
 * register, update) or says why there is none. A signed-in driver whose server can't be reached
 * gets a reconnect countdown; one who may go on is handed back to the processor.
 */
public class SignInStatusPresenter extends ScreenCallback<SignInStatusContract> implements SignInStatusContract.Presenter {
    /**
     * Delay before the automatic retry; the error path of load turns it into 10000 ms past now.
     */
    public static final int RECONNECT_SECONDS = 10;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = this::tick;
    /**
     * Set by the first load, so onStart asks the server once per presenter and not on each return
     * to the screen.
     */
    public boolean asked;
    public boolean loading;
    public String error;
    /**
     * An optional update is offered only while this is true and updateSkipped is false; a required
     * update ignores both.
     */
    public boolean showUpdateAvailable = true;
    public boolean updateSkipped;
    /** SystemClock.elapsedRealtime() of the next automatic try; 0 when none is due. */
    public long reconnectAt;

    @Override
    public void onStart() {
        if (!asked) {
            load();
        }
        super.onStart();
    }

    public final void load() {
        asked = true;
        loading = true;
        error = null;
        // A manual or automatic retry first cancels any pending tick and clears reconnectAt, so
        // only one countdown runs and its text hides while loading.
        stopReconnect();
        update();
        processor.fetchStatus(new DispatchServer.Reply<AppStatus>() {
            @Override
            public void onResult(AppStatus status) {
                loading = false;
                // A signed-in driver goes on at once unless an update is required; anyone else
                // sees the result on this screen.
                if (processor.state.isSignedIn() && !status.updateRequired) {
                    processor.proceed();
                } else {
                    update();
                }
            }

            @Override
            public void onError(String message) {
                loading = false;
                error = message;
                if (processor.state.isSignedIn()) {
                    // Only a signed-in driver gets the countdown. For example, at elapsed time
                    // 50000 the retry is due at 60000 and the first tick comes at 51000.
                    reconnectAt = SystemClock.elapsedRealtime() + RECONNECT_SECONDS * 1000;
                    handler.postDelayed(tick, 1000);
                }
                update();
            }
        });
    }

    public final void tick() {
        // A closed screen stops trying.
        if (processor.registry.find(key) != this) {
            // Returning without posting again ends the tick chain.
            return;
        }
        // Example: 8350 ms left gives a delay of 349 % 1000 + 1 = 350 ms, so the next tick lands
        // at 8000 ms left; exactly 8000 left gives 1000 ms.
        long left = reconnectAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            load();
        } else {
            update();
            // On the next whole second before the try, so the countdown doesn't drift.
            handler.postDelayed(tick, (left - 1) % 1000 + 1);
        }
    }

    public final void stopReconnect() {
        handler.removeCallbacks(tick);
        reconnectAt = 0;
    }

    @Override
    public void render() {
        AppStatus status = processor.status;
        boolean signedIn = processor.state.isSignedIn();
        view.setProgressVisible(loading);
        // No image mode while there is no status or no mode; any mode other than "demo" counts as
        // production.
        view.setImageMode(status == null || status.mode == null ? null
                : "demo".equals(status.mode) ? ImageMode.DEMO_MODE_ENABLED : ImageMode.PROD_MODE_ENABLED);
        view.setUpdateSwitchVisible(!loading && error == null && status != null && status.updateAvailable && !status.updateRequired);
        // Rounds up to whole seconds: 8350 ms left shows 9, and 8000 shows 8; a negative remainder
        // is shown as 0.
        long secondsLeft = (reconnectAt - SystemClock.elapsedRealtime() + 999) / 1000;
        view.setReconnectText(reconnectAt > 0 ? text(R.string.SignInStatus_Reconnect, Math.max(secondsLeft, 0)) : null);
        String title = null;
        String message = null;
        List<SignInButtonType> buttons = new ArrayList<>();
        // Cases are checked in this order: loading, an error or no status, an ended session, an
        // update, then the normal way in.
        if (loading) {
            // Only the progress shows.
        } else if (error != null || status == null) {
            title = text(R.string.SignInStatus_Error_NoConnection);
            message = error;
            // A signed-in driver can retry now or leave the account; anyone else can only exit or
            // try again.
            buttons = signedIn ? Arrays.asList(SignInButtonType.SWITCH_ACCOUNT, SignInButtonType.RECONNECT_NOW)
                    : Arrays.asList(SignInButtonType.EXIT, SignInButtonType.TRY_AGAIN);
        } else if (processor.sessionEnded) {
            title = text(R.string.SignInStatus_Error_SessionEnded);
            message = text(R.string.SignInStatus_Message_SessionEnded);
            buttons.add(SignInButtonType.OK);
        } else if (status.updateRequired || status.updateAvailable && showUpdateAvailable && !updateSkipped) {
            title = text(status.updateRequired ? R.string.SignInStatus_Error_UpdateRequired : R.string.SignInStatus_Error_UpdateAvailable);
            message = text(R.string.SignInStatus_Message_Version, status.latestVersion);
            buttons.add(status.updateRequired ? SignInButtonType.EXIT : SignInButtonType.SKIP);
            // Without Play services there is no store app, so the server's download page is offered.
            buttons.add(PlayServicesState.isAvailable() || status.downloadUrl == null ? SignInButtonType.APP_UPDATE : SignInButtonType.DOWNLOAD);
        } else {
            // REGISTER is offered only when the status carries support info.
            if (status.support != null) {
                buttons.add(SignInButtonType.REGISTER);
            }
            buttons.add(SignInButtonType.LOGIN);
        }
        view.setErrorAndMessage(title, message);
        view.setButtons(buttons);
    }

    @Override
    public void setShowUpdateAvailable(boolean show) {
        showUpdateAvailable = show;
        update();
    }

    @Override
    public void onBackClicked() {
        processor.exit();
    }

    @Override
    public void onButtonClicked(SignInButtonType buttonType) {
        switch (buttonType) {
            case LOGIN:
                processor.show(new AuthPresenter(), AuthActivity.class);
                break;
            case REGISTER:
                GetInTouchPresenter contacts = new GetInTouchPresenter();
                contacts.registration = true;
                processor.show(contacts, GetInTouchActivity.class);
                break;
            case TRY_AGAIN:
            case RECONNECT_NOW:
                load();
                break;
            case APP_UPDATE:
            case DOWNLOAD:
                // Without a store app or a browser the link opens nothing, so the driver is told.
                if (!ActivityUtils.openUrl((Context) view, buttonType == SignInButtonType.DOWNLOAD ? processor.status.downloadUrl
                        : "market://details?id=" + processor.context.getPackageName())) {
                    view.showMessage(text(R.string.SignInStatus_Toast_NoUpdateApp));
                }
                break;
            case SWITCH_ACCOUNT:
                // The countdown stops first, so no tick calls load during the switch.
                stopReconnect();
                processor.switchAccount(session());
                break;
            case SKIP:
                updateSkipped = true;
                update();
                break;
            case OK:
                // Clearing sessionEnded lets render fall through to the update or sign-in buttons.
                processor.sessionEnded = false;
                update();
                break;
            case EXIT:
                processor.exit();
                break;
        }
    }
}
