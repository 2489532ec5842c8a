package unnamed;

import android.Manifest;
import android.app.Activity;

import com.lanviren.taxi.android.application.App;

/**
 * Location permission requests, through the app's permission manager; the answer is told to the
 * root actor, so the processor checks the location again.
 */
public final class LocationUtils {
    /**
     * Told to the activity's actor whatever the answer, granted or refused, so the processor
     * always checks again.
     */
    public static final Object ACCESS_ANSWERED = "locationAccessAnswered";
    /**
     * Request code that ties the permission result to this request.
     */
    private static final int REQUEST_LOCATION = 0x10c;

    private LocationUtils() {
    }

    /** Asks for precise (GPS) or approximate (network) location. */
    @SuppressWarnings("unchecked")
    public static void requestLocationAccess(Activity activity, boolean precise) {
        ActorSystem<?, ?> actors = App.fromContext(activity).getActorSystem();
        // Only one of the two permissions is asked, depending on precise.
        actors.getPermissionManager().request(activity, new String[] {
                precise ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION
        }, REQUEST_LOCATION, granted -> actors.actorFor(activity).tell(ACCESS_ANSWERED));
    }
}
