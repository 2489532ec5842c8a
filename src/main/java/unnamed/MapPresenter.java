package unnamed;

/** Draws a map screen's map. */
public interface MapPresenter {
}
