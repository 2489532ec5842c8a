package unnamed;

import android.app.Activity;

import com.lanviren.taxi.android.application.App;

/**
 * Runs before an activity's onCreate: a screen of a process that skipped the app's setup (a
 * secondary process) has no processor and finishes at once; otherwise the actors are made.
 */
public final class ActivityInitializer {
    public static void init(Activity activity) {
        App<?, ?> app = App.fromContext(activity);
        if (app.appComponent == null) {
            activity.finish();
        } else {
            // Called only so the actor system exists before the screen's onCreate reaches it.
            app.getActorSystem();
        }
    }
}
