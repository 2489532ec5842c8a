package com.lanviren.taxi.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanviren.taxi.android.presentation.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsThroughDriverApp() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);

        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LauncherActivity<?, ?, ?> activity = controller.get();
        assertTrue(activity.getApplication() instanceof DriverApp);
        assertEquals("Version 1.0 (1)", ((TextView) activity.findViewById(R.id.launcher_text_version)).getText().toString());
        if (Boolean.getBoolean("show")) {
            System.out.println("Launcher shows: " + ((TextView) activity.findViewById(R.id.launcher_text_version)).getText());
        }
    }
}
