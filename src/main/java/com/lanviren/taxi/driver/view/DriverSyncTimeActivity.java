/*
 * Screen that reports a device time or time-zone mismatch. The callback pushes a message, the
 * correct time and time zone, and the incorrect time zone; each is shown only when it is not null.
 * The callback also toggles a working indicator and which buttons are shown. OK and Verify Again
 * report to the callback, while Settings opens the system date and time settings directly. The
 * action bar is hidden and the back button does nothing.
 */
package com.lanviren.taxi.driver.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ClickListenerBinding;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.R;
import unnamed.SyncTimeView;

public class DriverSyncTimeActivity<TCallback extends SyncTimeView.Actions> extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TCallback> implements SyncTimeView {

    public TextView incorrectTimezoneText;
    public TextView correctTimezoneText;
    public TextView correctTimeText;
    public TextView messageText;

    public View workingView;

    public Button okButton;
    public Button verifyAgainButton;
    public Button settingsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.sync_time);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        okButton = findViewById(R.id.sync_time_button_ok);
        okButton.setOnClickListener(new ClickListenerBinding(v -> sendCallback(Actions::onOk)));

        verifyAgainButton = findViewById(R.id.sync_time_button_verify_again);
        verifyAgainButton.setOnClickListener(new ClickListenerBinding(v -> sendCallback(Actions::onVerifyAgain)));

        settingsButton = findViewById(R.id.sync_time_button_settings);
        // Handled here without notifying the callback.
        settingsButton.setOnClickListener(new ClickListenerBinding(v -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS))));

        messageText = findViewById(R.id.sync_time_message);
        correctTimeText = findViewById(R.id.sync_time_correct_time);
        correctTimezoneText = findViewById(R.id.sync_time_correct_timezone);
        incorrectTimezoneText = findViewById(R.id.sync_time_incorrect_timezone);

        workingView = findViewById(R.id.sync_time_working);
    }

    /**
     * Null text hides the view with GONE, so it takes no space in the layout.
     */
    public final void updateText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        updateText(messageText, message);
    }

    @Override
    public void showCorrectTime(String correctTime) {
        updateText(correctTimeText, correctTime);
    }

    @Override
    public void showCorrectTimezone(String correctTimezone) {
        updateText(correctTimezoneText, correctTimezone);

    }

    @Override
    public void showIncorrectTimezone(String incorrectTimezone) {
        updateText(incorrectTimezoneText, incorrectTimezone);
    }

    @Override
    public void setWorking(boolean working) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // when working starts or stops.
        workingView.setVisibility(working ? View.VISIBLE : View.INVISIBLE);

        // All three buttons are disabled while working, so none can be pressed during a check.
        okButton.setEnabled(!working);
        verifyAgainButton.setEnabled(!working);
        settingsButton.setEnabled(!working);
    }

    @Override
    public void setOkVisible(boolean visible) {
        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        verifyAgainButton.setVisibility(visibility);
        settingsButton.setVisibility(visibility);
    }

    /**
     * Empty and without a super call, so the system back button neither closes the screen nor
     * notifies the callback.
     */
    @Override
    public void onBackPressed() {
    }
}
