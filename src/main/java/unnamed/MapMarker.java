package unnamed;

/**
 * A marker the map shows. The presenter gives the place, the display hint (e.g.
 * "PICKUP_LOCATION") and the title; the map's styling turns the hint into the icon and, for the
 * driver's working radius, the circle colours.
 */
public class MapMarker {
    public final double latitude;
    public final double longitude;
    /**
     * Chooses the icon and circle style; the presenter sets neither directly.
     */
    public final String displayHint;
    public final String title;
    /** Radius in metres of the circle around the marker (working radius); 0 draws none. */
    public final double radius;
    /**
     * Filled in from displayHint by the map's styling.
     */
    public MarkerIcon icon;
    /**
     * Circle colours, set by the styling along with the icon.
     */
    public int fillColor;
    public int strokeColor;

    public MapMarker(double latitude, double longitude, String displayHint, String title, double radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayHint = displayHint;
        this.title = title;
        this.radius = radius;
    }
}
