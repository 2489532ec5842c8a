/*
 * An activity that reports it has a settings screen and opens it by passing the notification
 * settings intent and a failure message resource to ActivityUtils.startActivityOrToast.
 */
package com.lanviren.taxi.android.presentation.widget;

import com.lanviren.taxi.android.presentation.TurnOnActivity;

import unnamed.ActivityUtils;
import unnamed.NotificationSettings;
import unnamed.R;
import unnamed.TurnOnPushNotificationsView;

public class TurnOnPushNotificationsActivity extends TurnOnActivity implements TurnOnPushNotificationsView {

	@Override
	public boolean hasSettingsScreen() {
		return true;
	}

	@Override
	public void openSettings() {
		ActivityUtils.startActivityOrToast(this, NotificationSettings.createSettingsIntent(this), R.string.General_NotificationServices_Toast_FailedOpenSettings);
	}
}
