/*
 * Starts the launcher screen under Robolectric, with and without Google Play services in the
 * shadow package manager. With the package present, the launcher shows the app version and opens
 * the sign-in status screen. Without it, an install dialog appears; declining it leads to a dialog
 * whose exit action finishes the launcher without starting another screen. A static flag on
 * LauncherActivity is reset before each test, so the services check runs again.
 */
package com.lanviren.taxi.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanviren.taxi.android.presentation.LauncherActivity;
import com.lanviren.taxi.android.presentation.SignInStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ManagedDialog;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshProcess() {
        // The check runs once per process; each test is a new start.
        LauncherActivity.playServicesChecked = false;
    }

    static void installPlayServices() {
        // An enabled package under the Play services name is enough for the launcher's check to
        // pass.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    @Test
    public void launcherStartsThroughDriverApp() {
        installPlayServices();
        LauncherActivity<?, ?, ?> activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idling the main looper lets work posted during setup run before the started screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof DriverApp);
        TextView version = activity.findViewById(R.id.launcher_text_version);
        assertEquals("Version 1.0 (1)", version.getText().toString());
        // With Play services present the processor's onLaunch runs and opens the first screen.
        String next = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        assertEquals(SignInStatusActivity.class.getName(), next);
        // Printing happens only when the JVM runs with the system property show set to true.
        if (Boolean.getBoolean("show")) {
            System.out.println("Launcher screen shows: \"" + version.getText() + "\"; progress bar shown: "
                    + activity.findViewById(R.id.progress_bar).isShown() + "; next screen: " + next);
        }
    }

    @Test
    public void missingPlayServicesOfferInstallThenExit() {
        // Play services is not installed here, so setup ends with the install dialog showing.
        LauncherActivity<?, ?, ?> activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ManagedDialog error = (ManagedDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Launcher_NoGooglePlayServices_Title), error.titleView.getText().toString());
        assertEquals(activity.getString(R.string.PlayServices_Button_Install), text(error.actionsView.getChildAt(0)));

        // Declining the install leaves the choice of trying again or leaving.
        error.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ManagedDialog required = (ManagedDialog) ShadowDialog.getLatestDialog();
        // Action 1 of the follow-up dialog is Exit.
        View exit = required.actionsView.getChildAt(1);
        assertEquals(activity.getString(R.string.General_Button_Exit), text(exit));
        exit.performClick();
        assertTrue(activity.isFinishing());
        // Exiting finishes the launcher without opening any next screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
