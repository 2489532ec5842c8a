/*
 * Startup screen that gates launching on Google Play services. onCreate prepares the window,
 * status bar and layout and starts attribution and app services. Each onResume may rebuild the
 * processor connection and then calls proceed. proceed runs checkPlayServices until the static
 * playServicesChecked flag is set, and after that sends onLaunch to the controller. A resolvable
 * problem goes through the services' error dialog and comes back through onActivityResult; an
 * unresolvable one gets a dialog whose only button exits. The flag is shared by all instances and
 * is cleared only when an instance is destroyed while finishing.
 */
package com.lanviren.taxi.android.presentation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ActivityDialogBuilder;
import unnamed.ActivityUtils;
import unnamed.Actor;
import unnamed.AppInfo;
import unnamed.AppServices;
import unnamed.R;
import unnamed.AttributionTracker;
import unnamed.ChildManager;
import unnamed.Dialogs;
import unnamed.DrawableUtils;
import unnamed.LauncherView;
import unnamed.PlayServicesAvailability;
import unnamed.PlayServicesState;
import unnamed.ProcessorConnector;
import unnamed.SecurityProviderInstaller;
import unnamed.StatusBarStyle;

public class LauncherActivity<TActor extends Actor,
        TChildManager extends ChildManager,
        TController extends LauncherView.Controller>
        extends ProcessorActivity<TActor, TChildManager, TController>
        implements LauncherView {

    /**
     * Static, so it survives recreation of the activity: a rotated launcher skips the check.
     * onDestroy resets it when the activity is really finishing.
     */
    public static boolean playServicesChecked;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate so the window flags are in place before the superclass sets
        // anything up.
        ActivityUtils.prepareWindow(this, true);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final float[] hsv = new float[3];
            Color.colorToHSV(ContextCompat.getColor(this, R.color.launcher_background_startColor), hsv);
            // hsv[2] is the brightness of the background's start color. A value of 0.5, for
            // example, is below 0.75, so the background counts as dark.
            StatusBarStyle.setDarkBackground(this, hsv[2] < .75);
        }

        // Injection, layout and progress tint are skipped when the activity is already finishing,
        // but the attribution and service setup below still run.
        if (!isFinishing()) {
            connector.getApp().appComponent.inject(this);

            ActivityUtils.setContentLayout(this, R.layout.launcher);

            ((TextView) findViewById(R.id.launcher_text_version)).setText(AppInfo.getInstance().getVersionText());
            applyProgressBarColor();
        }

        final String appsFlyerKey = getString(R.string.appsflyer_api_key);
        AttributionTracker.init(getApplication(), getApplicationContext(), appsFlyerKey);
        AppServices.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // The connector is detached before super.onDestroy, so the processor stops referring to
        // this activity before teardown.
        connector.detach();
        super.onDestroy();

        if (isFinishing()) {
            playServicesChecked = false;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // This runs on every post-resume. Success or failure is only logged and does not block
        // proceed.
        SecurityProviderInstaller.installAsync(this, new SecurityProviderInstaller.Listener() {
            @Override
            public void onInstalled() {
                logger.debug("Play services security Provider installed successful.");
            }

            @Override
            public void onInstallFailed(final int errorCode, final Intent userResolutionIntent) {
                logger.warn("Play services security Provider install failed.");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This block only acts when no live processor is connected. In lock task mode the
        // connector is fully detached, released and replaced with a fresh connection to this
        // activity; otherwise the state is only logged. proceed runs in both cases.
        if ((!connector.isAttached() || connector.getProcessor().isFinished()) && !isFinishing()) {
            if (isLockTaskMode()) {
                connector.detach();
                connector.release();
                connector = new ProcessorConnector<>(this);
                connector.connect(this, null, false);
            } else {
                logger.error("Unknown state of application. LauncherActivity is resumed but has no any active callback.");
            }
        }

        proceed();
    }

    /**
     * Never passes a null intent on to the framework.
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent != null ? intent : new Intent(), requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 3 is the request code that checkPlayServices passes to the error dialog. An OK result
        // from that resolution runs the check again through proceed.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            proceed();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void proceed() {
        // Guarding on finishing stops the check, or onLaunch, from running for a screen that is
        // going away.
        if (isFinishing()) return;

        if (!playServicesChecked) {
            checkPlayServices();
        } else {
            // This is reached only after a successful check has set the flag, so onLaunch is sent
            // only once the services are available.
            sendCallback(LauncherView.Controller::onLaunch);
        }
    }

    public final void checkPlayServices() {
        final PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
        final int status = availability.getStatus(this);
        // 0 means the services are available
        if (status == 0) {
            // The flag is set before proceed is called again; otherwise proceed would call
            // checkPlayServices endlessly instead of going on to onLaunch.
            playServicesChecked = true;
            PlayServicesState.markAvailable();
            proceed();
        } else if (availability.isResolvable(status)) {
            // Any dialog already showing is closed first, so repeated checks do not stack dialogs.
            dismissDialog();
            showDialog(availability.createErrorDialog(this, status, 3, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    dismissDialog();
                    // Cancelling the error dialog opens the required dialog, whose OK button runs
                    // checkPlayServices again.
                    showPlayServicesRequiredDialog();
                }
            }));
        } else {
            showPlayServicesError(availability.getErrorText(status));
        }
    }

    public final boolean isLockTaskMode() {
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        final boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, any lock task state other than NONE counts; from Lollipop the older
            // boolean call is used; below that the answer is always false.
            result = am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = am.isInLockTaskMode();
        } else {
            result = false;
        }
        return result;
    }

    public final void applyProgressBarColor() {
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.launcher_progress_text_color, typedValue, true);
        // With resolveRefs set to true, a reference is followed, so data holds the final color
        // value.
        final int color = typedValue.data;

        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        // The tinted drawable is unwrapped before it is set back on the progress bar.
        progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(DrawableUtils.tint(progressBar.getIndeterminateDrawable(), color)));
    }

    public final void showPlayServicesError(final String message) {
        final Dialogs.Button exitButton = new Dialogs.Button(() -> getString(R.string.General_Button_Exit), Dialogs.ButtonStyle.SECONDARY);

        // The click callback ignores which button was pressed, so any click finishes the activity.
        final Dialogs.Builder dialog = new ActivityDialogBuilder(this, this, clicked -> finish());
        dialog.setTitle(getString(R.string.Launcher_NoGooglePlayServices_Title));
        dialog.setMessage(getString(R.string.Launcher_NoGooglePlayServices_Message, message));
        dialog.setButtons(Collections.singletonList(exitButton));
        dialog.show();
    }

    public final void showPlayServicesRequiredDialog() {
        final Dialogs.Button positiveButton = new Dialogs.Button(() -> getString(R.string.General_Button_Ok), Dialogs.ButtonStyle.PRIMARY);

        final Dialogs.Button exitButton = new Dialogs.Button(() -> getString(R.string.General_Button_Exit), Dialogs.ButtonStyle.SECONDARY);

        final Dialogs.Builder dialog = new ActivityDialogBuilder(this, this, clickedButton -> {
            // Buttons are compared by reference, so only this exact OK instance retries the check.
            // Every other button finishes the activity.
            if (clickedButton == positiveButton) {
                checkPlayServices();
            } else {
                finish();
            }
        });
        dialog.setTitle(getString(R.string.Launcher_NoGooglePlayServices_Title));
        dialog.setMessage(getString(R.string.Launcher_GooglePlayServicesRequired_Message));
        dialog.setButtons(Arrays.asList(positiveButton, exitButton));
        dialog.setCancelButton(exitButton);
        dialog.show();
    }
}
