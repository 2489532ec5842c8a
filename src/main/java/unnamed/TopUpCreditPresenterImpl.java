package unnamed;

import android.app.Activity;

/** Presenter of the top-up screen. */
public class TopUpCreditPresenterImpl implements TopUpCreditPresenter {
    public final Activity activity;
    public final DriverTopUpView view;
    public final DriverCreditContract.Callback callback;

    public TopUpCreditPresenterImpl(Activity activity, DriverTopUpView view, DriverCreditContract.Callback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }
}
