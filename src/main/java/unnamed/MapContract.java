package unnamed;

/** A screen with the driver's map, drawn by a MapPresenter the screen makes. */
public interface MapContract extends ProcessorView {
    MapPresenter createMapPresenter();

    interface Callback extends ProcessorView.Callback {
    }
}
