package unnamed;

import android.app.Activity;

/** The map presenter of the main and on-the-way screens. */
public class MapPresenterImpl implements MapPresenter {
    public final Activity activity;
    public final MapContract view;
    public final MapContract.Callback callback;

    public MapPresenterImpl(Activity activity, MapContract view, MapContract.Callback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }
}
