/*
 * Car profile screen for the driver. Every edit to model, colour, year, number plate, label,
 * passenger count and options is sent to the Actions callback, as are photo clicks. The callback
 * pushes values, validation errors, progress and readiness back through the DriverCarView setters.
 * Text fields travel as InputValues, while year and passenger count are parsed into Integers, with
 * null for text that does not parse. The loading and ready flags are combined in
 * updateEnabledState, so the inputs are editable only when ready and not loading. Both the toolbar
 * home button and the system back button report onBack.
 */
package com.lanviren.taxi.driver.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.lanviren.taxi.android.presentation.BaseUpdateProfileActivity;
import com.lanviren.taxi.android.presentation.MultiSpinner;

import java.util.Calendar;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.R;
import unnamed.CarOption;
import unnamed.CarOptionLabelFormatter;
import unnamed.ClickListenerBinding;
import unnamed.DriverCarState;
import unnamed.DriverCarView;
import unnamed.DriverOnTheWayProcessor;
import unnamed.InputValues;
import unnamed.PhotoModel;
import unnamed.TextChangedWatcher;

public class DriverCarActivity extends BaseUpdateProfileActivity<DriverCarState, DriverOnTheWayProcessor, DriverCarView.Actions> implements DriverCarView {

    public TextInputLayout modelLayout;
    public EditText modelEdit;
    public TextInputLayout colorLayout;
    public EditText colorEdit;
    public TextInputLayout yearLayout;
    public EditText yearEdit;
    public TextInputLayout numberPlateLayout;
    public EditText numberPlateEdit;
    public EditText labelEdit;
    public TextInputLayout passengerNumberLayout;
    public EditText passengerNumberEdit;

    public View photoAlphaWrapper;
    public CarPhotoView carPhotoView;
    public MultiSpinner optionsSpinner;
    public TextView rightButton;

    /**
     * Set by setProgressVisible. While it is true, every input stays disabled.
     */
    public boolean loading;
    /**
     * Set by setReady. Inputs are enabled only when this is true and loading is false.
     */
    public boolean ready;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though the layout begins with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ActivityUtils.setContentLayout(this, R.layout.car);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Looked up after the content layout is set, because findViewById only searches views that
        // are already inflated. It is used at the end to reach the right-hand button.
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_back_arrow_a);

        modelLayout = findViewById(R.id.editcar_input_layout_model);
        modelEdit = findViewById(R.id.editcar_edit_model);
        modelEdit.addTextChangedListener(new TextChangedWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the error on each change removes a validation message as soon as the
                // user edits the field.
                modelLayout.setError(null);
                sendCallback(actions -> actions.setModel(InputValues.of(s.toString())));
            }
        });

        colorLayout = findViewById(R.id.editcar_input_layout_color);
        colorEdit = findViewById(R.id.editcar_edit_color);
        colorEdit.addTextChangedListener(new TextChangedWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                colorLayout.setError(null);
                sendCallback(actions -> actions.setColor(InputValues.of(s.toString())));
            }
        });

        yearLayout = findViewById(R.id.editcar_input_layout_year);
        yearEdit = findViewById(R.id.editcar_edit_car_year);
        yearEdit.addTextChangedListener(new TextChangedWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                yearLayout.setError(null);
                // Reads the field itself rather than s, and trims it so surrounding spaces do not
                // make parsing fail.
                String year = yearEdit.getText().toString().trim();
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                Integer value = null;
                try {
                    value = Integer.parseInt(year);
                    // Two-digit years are expanded to the current or previous century
                    if (value >= 0 && value < 100) {
                        // Two-digit entries larger than the current year's last two digits go to
                        // the previous century, and the rest to the current one. For example, if
                        // the current year ends in 30, entries 0 to 30 get the current century's
                        // base added and entries 31 to 99 get the previous century's. Negative
                        // values and values of 100 or more pass through unchanged.
                        if (value > currentYear % 100) {
                            value = value + (currentYear / 100 * 100 - 100);
                        } else {
                            value = value + (currentYear / 100 * 100);
                        }

                    }
                } catch (NumberFormatException ignored) {
                }
                // The parsed value, or null when the field is empty or not a whole number, goes
                // straight to getCallback() instead of through sendCallback as the string fields
                // do.
                getCallback().setYear(value);
            }
        });

        numberPlateLayout = findViewById(R.id.editcar_input_layout_number_plate);
        numberPlateEdit = findViewById(R.id.editcar_edit_number_plate);
        numberPlateEdit.addTextChangedListener(new TextChangedWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberPlateLayout.setError(null);
                sendCallback(actions -> actions.setNumberPlate(InputValues.of(s.toString())));
            }
        });

        labelEdit = findViewById(R.id.editcar_edit_car_label);
        labelEdit.addTextChangedListener(new TextChangedWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label has no TextInputLayout, so there is no error to clear here.
                sendCallback(actions -> actions.setLabel(InputValues.of(s.toString())));
            }
        });

        passengerNumberLayout =  findViewById(R.id.editcar_input_layout_passenger_number);
        passengerNumberEdit = findViewById(R.id.editcar_edit_passenger_number);
        passengerNumberEdit.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                passengerNumberLayout.setError(null);
                Integer passengerNumber;
                try {
                    // The text is not trimmed, so an entry with spaces fails to parse and is
                    // reported as null.
                    passengerNumber = Integer.parseInt(text.toString());
                } catch (NumberFormatException e) {
                    passengerNumber = null;
                }
                // Zero and negative counts are still passed on. Only setPassengerNumber blanks
                // them when a value is written back.
                getCallback().setPassengerNumber(passengerNumber);
            }
        });

        optionsSpinner = findViewById(R.id.editcar_spinner_options);
        // Each selection change passes the spinner's list to setOptions.
        optionsSpinner.setListener(list -> sendCallback(actions -> actions.setOptions(list)));

        carPhotoView = findViewById(R.id.editcar_edit_car_photo);
        carPhotoView.setPlaceholderRes(R.drawable.default_car_a);
        // A click only reports onPhotoClick. Picking and loading an image is left to the callback.
        carPhotoView.setOnClickListener(new ClickListenerBinding(v -> sendCallback(Actions::onPhotoClick)));

        photoAlphaWrapper = findViewById(R.id.editcar_photo_alpha_wrapper);

        rightButton = toolbar.findViewById(R.id.toolbar_button_right);
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.driver_toolbar_text));
    }

    @Override
    public void onDestroy() {
        // Clears the photo view's image before the base teardown runs.
        carPhotoView.clearImage();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handled as back, and returns true so the base class does not process the home
                // item as well.
                sendCallback(Actions::onBack);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back button does not finish the activity by itself.
        // Closing is left to the onBack handler.
        sendCallback(Actions::onBack);
    }

    /**
     * setText fires the field's text watcher, so this and the other text setters also send the
     * value back through the callback.
     */
    @Override
    public void setNumberPlate(String numberPlate) {
        numberPlateEdit.setText(numberPlate);
    }

    @Override
    public void setModel(String model) {
        modelEdit.setText(model);
    }

    @Override
    public void setColor(String color) {
        colorEdit.setText(color);
    }

    @Override
    public void setLabel(String label) {
        labelEdit.setText(label);
    }

    public final void updateEnabledState() {
        // Inputs are enabled only when ready is true and loading is false. Loading during a ready
        // state, or any state that is not ready, disables all of them.
        boolean enabled = !loading && ready;

        carPhotoView.setEnabled(enabled);
        photoAlphaWrapper.setEnabled(enabled);
        modelEdit.setEnabled(enabled);
        colorEdit.setEnabled(enabled);
        yearEdit.setEnabled(enabled);
        numberPlateEdit.setEnabled(enabled);
        labelEdit.setEnabled(enabled);
        passengerNumberEdit.setEnabled(enabled);
        optionsSpinner.setEnabled(enabled);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        showProgress(visible);
        // The flag is stored before updateEnabledState runs, because that method reads it.
        loading = visible;
        updateEnabledState();
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
        updateEnabledState();
    }

    @Override
    public void setRightButton(String text) {
        rightButton.setText(text);
        // Null text hides the button and removes its listener, so a hidden button cannot trigger
        // onSave.
        rightButton.setVisibility(text != null ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(text != null ?
            (v -> sendCallback(Actions::onSave)) : null);
    }


    @Override
    public void setYear(Integer year) {
        // Null empties the field. The year watcher then sends null back to the callback.
        yearEdit.setText(year != null ? Integer.toString(year) : null);
    }

    @Override
    public void setPassengerNumber(Integer passengerNumber) {
        // Null, zero and negative counts are shown as an empty field rather than a number.
        passengerNumberEdit.setText((passengerNumber != null && passengerNumber > 0) ? String.valueOf(passengerNumber) : "");
    }

    @Override
    public void showValidationError(ValidationError error) {
        // Each call shows one error and focuses its field. Errors already shown on other fields
        // remain until their text changes.
        switch (error) {
            case ENTER_CAR_PHOTO: {
                // The photo has no TextInputLayout, so its error appears as a short message
                // instead of a field error.
                showShortMessage(R.string.General_Toast_MissedPhoto);
                carPhotoView.requestFocus();
                break;
            }
            case ENTER_MODEL: {
                modelLayout.setError(getResources().getString(R.string.Car_Toast_EnterModel));
                modelEdit.requestFocus();
                break;
            }
            case ENTER_COLOR: {
                colorLayout.setError(getResources().getString(R.string.Car_Toast_EnterColor));
                colorEdit.requestFocus();
                break;
            }
            case ENTER_YEAR: {
                yearLayout.setError(getResources().getString(R.string.Car_Toast_EnterYear));
                yearEdit.requestFocus();
                break;
            }
            case ENTER_CORRECT_YEAR: {
                yearLayout.setError(getResources().getString(R.string.Car_Toast_EnterCorrectYear));
                yearEdit.requestFocus();
                break;
            }
            case ENTER_NUMBER_PLATE: {
                numberPlateLayout.setError(getResources().getString(R.string.Car_Toast_EnterNumberPlate));
                numberPlateEdit.requestFocus();
                break;
            }
            case ENTER_MAX_PASSENGER_NUMBER: {
                passengerNumberLayout.setError(getResources().getString(R.string.Car_Toast_EnterPassengersNumber));
                passengerNumberEdit.requestFocus();
                break;
            }
        }
    }

    @Override
    public void setOptions(List<CarOption> options) {
        // A null list is treated as no selection. Every CarOption value is still offered as an
        // item, with the given options marked as selected.
        CarOption[] array = options == null ? new CarOption[0] : options.toArray(new CarOption[options.size()]);
        optionsSpinner.setItemsWithSelectedValues(
                CarOption.values(),
                array,
                new CarOptionLabelFormatter(getResources())
        );
        optionsSpinner.setNoneSelectedText(getResources().getString(R.string.Car_Options_Nothing), ContextCompat.getColor(this, R.color.color_edit_hint));
    }

    @Override
    public void setPhoto(PhotoModel photo) {
        carPhotoView.setModel(photo);
    }
}
