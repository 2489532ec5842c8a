package unnamed;

/**
 * Turn-by-turn navigation to a point in a map app.
 */
public interface Navigator {
    /**
     * Degrees, latitude before longitude, as android.location.Location gives them.
     */
    void navigateTo(double latitude, double longitude);
}
