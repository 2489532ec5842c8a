/*
 * Declares the car form's two sides. The setters fill in each field, the photo, the options, a
 * progress mark, readiness and the right button's text, and show one validation error at a time.
 * Actions carries the driver's edits of the same fields, plus the photo tap, back and save, to the
 * form's handler.
 */
package unnamed;

import java.util.List;

/** The driver's car form: photo, model, colour, year, plate, label, seats and options. */
public interface DriverCarView extends UpdateProfileView {
    enum ValidationError {
        ENTER_CAR_PHOTO,
        ENTER_MODEL,
        ENTER_COLOR,
        ENTER_YEAR,
        ENTER_CORRECT_YEAR,
        ENTER_NUMBER_PLATE,
        ENTER_MAX_PASSENGER_NUMBER
    }

    void setNumberPlate(String numberPlate);

    void setModel(String model);

    void setColor(String color);

    void setLabel(String label);

    void setProgressVisible(boolean visible);

    void setReady(boolean ready);

    void setRightButton(String text);

    /**
     * Year and seat count are Integer, so null can be passed for a field with no value.
     */
    void setYear(Integer year);

    void setPassengerNumber(Integer passengerNumber);

    void showValidationError(ValidationError error);

    void setOptions(List<CarOption> options);

    void setPhoto(PhotoModel photo);

    interface Actions extends UpdateProfileView.Callback {
        void setModel(String model);

        void setColor(String color);

        void setYear(Integer year);

        void setNumberPlate(String numberPlate);

        void setLabel(String label);

        void setPassengerNumber(Integer passengerNumber);

        void setOptions(List<CarOption> options);

        void onPhotoClick();

        void onBack();

        void onSave();
    }
}
