/*
 * Holds one message, FOREGROUND_STARTED, behind a singleton; receivers compare it by identity, as
 * ServiceMiddleware does with ==.
 */
package unnamed;

/**
 * Messages that services tell the root actor.
 */
public final class ServiceEvents {
    public static final Object FOREGROUND_STARTED = "foregroundStarted";
    private static final ServiceEvents INSTANCE = new ServiceEvents();

    public static ServiceEvents getInstance() {
        return INSTANCE;
    }

    public Object foregroundStarted() {
        return FOREGROUND_STARTED;
    }
}
