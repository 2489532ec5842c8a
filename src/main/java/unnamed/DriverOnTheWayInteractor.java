package unnamed;

import android.app.Activity;

/** Presenter of the current order on the on-the-way screen. */
public class DriverOnTheWayInteractor implements DriverOnTheWayView.DriverOnTheWayPresenter {
    public final Activity activity;
    public final DriverOnTheWayView view;
    public final DriverOnTheWayView.DriverOnTheWayCallbacks callbacks;

    public DriverOnTheWayInteractor(Activity activity, DriverOnTheWayView view, DriverOnTheWayView.DriverOnTheWayCallbacks callbacks) {
        this.activity = activity;
        this.view = view;
        this.callbacks = callbacks;
    }
}
