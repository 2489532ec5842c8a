package unnamed;

/**
 * A port of the driver processor to Android (context, storage, screens, services). Each is
 * attached in the order the app lists them, so later ones can use earlier ones.
 */
public abstract class Middleware {
    /**
     * Set by attach and null before it, so it can't be used in a constructor.
     */
    public DriverOnTheWayProcessor processor;

    public void attach(DriverOnTheWayProcessor processor) {
        this.processor = processor;
    }

    /**
     * Sees each message told to the root actor before the processor does; true keeps it here.
     */
    public boolean onMessage(Object message) {
        // By default nothing is kept, and the processor sees every message.
        return false;
    }
}
