package unnamed;

/** The driver app's profile screen. */
public interface DriverProfileView extends ProfileView {
}
