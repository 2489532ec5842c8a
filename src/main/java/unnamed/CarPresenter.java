/*
 * Drives the car form: the first render fetches the profile and keeps its car, each field setter
 * writes straight into that car, a picked photo is uploaded and the returned URL stored, and save
 * checks the fields before sending the car to the server. Render redraws every field from the car,
 * so that one object is the state the view mirrors. The setters dereference the car, so they may
 * only run once it has loaded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The car form: loads the car, keeps each field as it is typed, uploads a new photo at once (the
 * view then shows the server's copy), checks every field on save and sends the car; back leaves
 * without saving.
 */
public class CarPresenter extends AccountScreen<DriverCarView> implements DriverCarView.Actions {
    /**
     * Null until the profile reply arrives; render uses it as the loaded flag.
     */
    public Car car;

    @Override
    public void render() {
        // Fetch only when nothing is loaded, no request is pending and no error is shown, so
        // repeated renders don't stack requests and a failed load isn't retried in a loop.
        if (car == null && !busy && error == null) {
            processor.server().getProfile(session(), reply(profile -> car = profile.car));
        }
        view.setProgressVisible(busy);
        view.setReady(car != null);
        // While there is no car, null is passed instead of the Save label.
        view.setRightButton(car != null ? text(R.string.Account_Button_Save) : null);
        showError();
        if (car == null) {
            return;
        }
        view.setModel(car.model);
        view.setColor(car.color);
        view.setYear(car.year);
        view.setNumberPlate(car.numberPlate);
        view.setLabel(car.label);
        view.setPassengerNumber(car.passengerNumber);
        view.setOptions(car.options);
        view.setPhoto(car.photoUrl != null ? new RemotePhoto(car.photoUrl) : null);
    }

    @Override
    public void setModel(String model) {
        car.model = model;
    }

    @Override
    public void setColor(String color) {
        car.color = color;
    }

    @Override
    public void setYear(Integer year) {
        car.year = year;
    }

    @Override
    public void setNumberPlate(String numberPlate) {
        car.numberPlate = numberPlate;
    }

    @Override
    public void setLabel(String label) {
        car.label = label;
    }

    @Override
    public void setPassengerNumber(Integer passengerNumber) {
        car.passengerNumber = passengerNumber;
    }

    @Override
    public void setOptions(List<CarOption> options) {
        // A copy, so the car does not share the list the view passes in.
        car.options = new ArrayList<>(options);
    }

    @Override
    public void onPhotoClick() {
        choosePhoto(source -> view.pickPhoto(source));
    }

    @Override
    public void onPhotoSelected(Photo photo) {
        // Only a newly picked local photo is uploaded; the car's URL changes only when the upload
        // reply arrives, and update redraws right away.
        if (photo instanceof LocalPhoto) {
            upload((LocalPhoto) photo, reply(url -> car.photoUrl = url));
            update();
        }
    }

    /**
     * Returns the first failing rule in field order, or null when all pass. The year must lie from
     * 1950 to next year: when the current year is Y, Y+1 passes and Y+2 fails. Passengers must be
     * 1 to 8. Label and options are not checked.
     */
    public final DriverCarView.ValidationError check() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        return car.photoUrl == null ? DriverCarView.ValidationError.ENTER_CAR_PHOTO
                : car.model == null ? DriverCarView.ValidationError.ENTER_MODEL
                : car.color == null ? DriverCarView.ValidationError.ENTER_COLOR
                : car.year == null ? DriverCarView.ValidationError.ENTER_YEAR
                : car.year < 1950 || car.year > thisYear + 1 ? DriverCarView.ValidationError.ENTER_CORRECT_YEAR
                : car.numberPlate == null ? DriverCarView.ValidationError.ENTER_NUMBER_PLATE
                : car.passengerNumber == null || car.passengerNumber < 1 || car.passengerNumber > 8 ? DriverCarView.ValidationError.ENTER_MAX_PASSENGER_NUMBER
                : null;
    }

    @Override
    public void onSave() {
        DriverCarView.ValidationError invalid = check();
        if (invalid != null) {
            view.showValidationError(invalid);
        } else {
            // The screen closes only after the server confirms the save; update redraws while the
            // request is pending.
            processor.server().saveCar(session(), car, reply(saved -> close()));
            update();
        }
    }

    @Override
    public void onBack() {
        close();
    }
}
