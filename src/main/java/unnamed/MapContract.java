package unnamed;

import java.util.List;

/** A screen with the driver's map, drawn by a MapPresenter the screen makes. */
public interface MapContract extends ProcessorView {
    /**
     * The screen then hands the map to it through setMap once the map is ready.
     */
    MapPresenter createMapPresenter();

    interface Callback extends ProcessorView.Callback {
        /** What the map shows besides the driver: order stops, other drivers, heat spots. */
        List<MapMarker> getMapPlaces();

        /** Metres of the circle round the driver (the working radius); 0 draws none. */
        double getWorkingRadius();
    }
}
