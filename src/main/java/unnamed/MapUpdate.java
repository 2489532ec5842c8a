package unnamed;

import java.util.List;

/**
 * The map of a map screen as its presenter drives it: the map fragment hands itself to the
 * listener the screen sets (setMapListener), and the presenter shows markers and moves the camera
 * through it; between moves the camera stays where the user left it.
 */
public interface MapUpdate {
    /** These markers (with their circles) replace the ones shown before. */
    void setMarkers(List<MapMarker> markers);

    /**
     * Centres the map on the point at the given zoom, e.g. MapPresenterImpl.ZOOM when an address
     * is tapped.
     */
    void moveCamera(double latitude, double longitude, float zoom);

    void setTraffic(boolean shown);
}
