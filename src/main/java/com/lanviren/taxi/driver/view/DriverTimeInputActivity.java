/*
 * Screen for typing a time. Every text change is sent as a string to onTimeChanged, the confirm
 * button sends onConfirm, and both the system back button and the toolbar home button send onBack.
 * The callback drives the screen through setLabel, setTime and setConfirmEnabled. The keyboard is
 * kept visible, and a condensed font is applied when its asset loads.
 */
package com.lanviren.taxi.driver.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.TextChangedWatcher;
import unnamed.TimeInputView;
import unnamed.TypefaceUtils;

public class DriverTimeInputActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TimeInputView.Actions> implements TimeInputView {

    public EditText timeEdit;
    public TextView labelText;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have finished the activity. Returning early skips building
        // views for a screen that is closing.
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.driver_time_input);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_back_arrow_a);

        timeEdit = findViewById(R.id.time_input_edit);
        timeEdit.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendCallback(actions -> actions.onTimeChanged(s.toString()));
            }
        });
        // Forces the soft keyboard to show, because time entry happens only through the text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        labelText = findViewById(R.id.time_input_label);

        Typeface typeface = TypefaceUtils.load(this, "fonts/RobotoCondensed-Light.ttf");
        // If the font cannot be loaded, both views keep their default typeface.
        if (typeface != null) {
            timeEdit.setTypeface(typeface);
            labelText.setTypeface(typeface);
        }

        confirmButton = findViewById(R.id.time_input_button);
        confirmButton.setOnClickListener(new ClickListenerBinding(v -> sendCallback(Actions::onConfirm)));
    }

    @Override
    public void setLabel(String label) {
        labelText.setText(label);
    }

    @Override
    public void setTime(String time) {
        // setText fires the text watcher, so the time is echoed back to onTimeChanged. time must
        // not be null, because its length is used to place the cursor after the new text.
        timeEdit.setText(time);
        timeEdit.setSelection(time.length());
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back button does not finish the activity by itself.
        // Leaving is up to onBack.
        sendCallback(Actions::onBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                sendCallback(Actions::onBack);
                // Returns true so the home item is not handled again by the base class.
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
