/*
 * Fills the generic turn-on page with location-specific text and actions. Title and message are
 * chosen from the set of location issues by a fixed priority: permission first, then services off,
 * then Wi-Fi scanning, then a general inaccuracy text. The two remaining methods open the system
 * location settings and request location access through LocationUtils.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Intent;
import android.content.res.Resources;

import java.util.Set;

import unnamed.ActivityUtils;
import unnamed.LocationIssue;
import unnamed.LocationServicesView;
import unnamed.LocationUtils;
import unnamed.R;

public class TurnOnLocationServicesActivity
        extends TurnOnActivity
        implements LocationServicesView {

    @Override
    public boolean isLocationRequired() { return true; }

    @Override
    public String getLocationTitle(Set<LocationIssue> issues) {
        Resources resources = getResources();

        // The checks run in priority order and the first hit wins: for {LOCATION_SERVICE,
        // LOCATION_SCAN_WIFI_NETWORKS} the services-off title is returned. An empty set gets the
        // general inaccuracy title.
        if (issues.contains(LocationIssue.LOCATION_PERMISSION)) {
            return resources.getString(R.string.General_LocationWrongPermission_Title_Android);
        }

        if (issues.contains(LocationIssue.LOCATION_SERVICE)) {
            return resources.getString(R.string.General_LocationServicesOff_Title);
        }

        if (issues.contains(LocationIssue.LOCATION_SCAN_WIFI_NETWORKS)) {
            return resources.getString(R.string.General_LocationServicesInaccurate_Title_LocationWifi);
        }

        return resources.getString(R.string.General_LocationServicesInaccurate_Title);
    }

    @Override
    public void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The string resource is the toast text for when the settings screen cannot be opened.
        ActivityUtils.startActivityOrToast(
                this,
                intent,
                R.string.General_LocationServices_Toast_FailedOpenSettings);
    }

    @Override
    public String getLocationMessage(Set<LocationIssue> issues) {
        Resources resources = getResources();

        // Uses the same priority order as getLocationTitle, so title and message always describe
        // the same issue.
        if (issues.contains(LocationIssue.LOCATION_PERMISSION)) {
            return resources.getString(R.string.General_LocationWrongPermission_Message_Android);
        }

        if (issues.contains(LocationIssue.LOCATION_SERVICE)) {
            // For services off, an extra tip is appended on a new line after the message.
            return resources.getString(R.string.General_LocationServicesOff_Message)
                    + "\n"
                    + resources.getString(R.string.General_LocationServicesOff_Tip_Android);
        }

        if (issues.contains(LocationIssue.LOCATION_SCAN_WIFI_NETWORKS)) {
            return resources.getString(R.string.General_LocationServicesInaccurate_Message_LocationWifi);
        }

        return resources.getString(R.string.General_LocationServicesInaccurate_Message);
    }

    @Override
    public void requestLocationAccess() {
        LocationUtils.requestLocationAccess(this, true);
    }
}
