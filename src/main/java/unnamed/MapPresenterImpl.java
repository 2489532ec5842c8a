package unnamed;

import android.app.Activity;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The map presenter of the main and on-the-way screens: the callback's places plus the driver's
 * marker at the last location Android knows, with the working-radius circle round it. The camera
 * goes to the driver (else the first place) once; after that it stays where the user leaves it.
 */
public class MapPresenterImpl implements MapPresenter {
    public static final String DRIVER_HINT = "DRIVER_LOCATION_WORKING_RADIUS";
    public static final float ZOOM = 15;

    public final Activity activity;
    public final MapContract.Callback callback;
    public MapUpdate map;
    /**
     * True after the first camera move; setMap clears it for a new map.
     */
    public boolean placed;

    public MapPresenterImpl(Activity activity, MapContract view, MapContract.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void setMap(MapUpdate map) {
        this.map = map;
        // A new map gets one fresh camera move.
        placed = false;
        update();
    }

    @Override
    public void update() {
        // Calls before setMap are ignored; setMap draws at once.
        if (map == null) {
            return;
        }
        // Copied, so the driver's marker never goes into the callback's list.
        List<MapMarker> markers = new ArrayList<>(callback.getMapPlaces());
        Location here = BaseMapFragment.getLastLocation(activity);
        if (here != null) {
            // The driver goes first, so the camera prefers the driver over the places.
            markers.add(0, new MapMarker(here.getLatitude(), here.getLongitude(), DRIVER_HINT, null, callback.getWorkingRadius()));
        }
        // With no driver and no places the camera stays put until a later update has a marker.
        if (!placed && !markers.isEmpty()) {
            map.moveCamera(markers.get(0).latitude, markers.get(0).longitude, ZOOM);
            placed = true;
        }
        map.setMarkers(markers);
    }

    @Override
    public void showTraffic(boolean shown) {
        if (map != null) {
            map.setTraffic(shown);
        }
    }
}
