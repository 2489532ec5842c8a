package unnamed;

import java.util.Set;

/**
 * Asks for what keeps the app from the driver's location: the permission (asked here), location
 * services or Wi-Fi scanning (in the settings). Only the Wi-Fi advice may be skipped while the
 * screen needs the location; coming back with nothing left to fix goes on.
 */
public class TurnOnLocationPresenter extends ScreenCallback<LocationServicesView> implements TurnOnContract.Presenter {

    @Override
    public void onStart() {
        // An empty issue set also counts as nothing to fix, so the page is never shown with
        // nothing to ask.
        if (processor.skippedLocationIssues.containsAll(processor.locationIssues())) {
            processor.proceed();
        } else {
            super.onStart();
        }
    }

    @Override
    public void render() {
        Set<LocationIssue> issues = processor.locationIssues();
        boolean permission = issues.contains(LocationIssue.LOCATION_PERMISSION);
        // Wi-Fi scanning alone never blocks; permission or location services block only when the
        // screen needs the location.
        boolean blocking = view.isLocationRequired() && (permission || issues.contains(LocationIssue.LOCATION_SERVICE));
        view.getImageView().setValue("location");
        view.getTitleView().setValue(view.getLocationTitle(issues));
        view.getMessageView().setValue(view.getLocationMessage(issues));
        ButtonControl positive = view.getPositiveButton();
        positive.setValue(text(permission ? R.string.TurnOn_Button_Allow : R.string.TurnOn_Button_Settings));
        // The permission is asked first; the settings are offered only once it is granted.
        positive.setClickAction(permission ? view::requestLocationAccess : view::openLocationSettings);
        ButtonControl negative = view.getNegativeButton();
        negative.setValue(text(blocking ? R.string.General_Button_Exit : R.string.General_Button_Skip));
        negative.setClickAction(blocking ? processor::exit : () -> {
            // Every current issue is skipped, so a later start with the same issues goes on
            // without the page.
            processor.skippedLocationIssues.addAll(issues);
            processor.proceed();
        });
    }
}
