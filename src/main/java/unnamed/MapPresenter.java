package unnamed;

/** Draws a map screen's map: its callback's places and the driver's own location. */
public interface MapPresenter {
    /** The screen's map, once it is there. */
    void setMap(MapUpdate map);

    /** Draws the places and the driver's location again. */
    void update();

    /**
     * Turns the map's traffic layer on or off.
     */
    void showTraffic(boolean shown);
}
