package unnamed;

/**
 * Loggers tagged with their owner's class.
 */
public final class AppLoggers {
    private AppLoggers() {
    }

    public static AppLogger get(Object owner) {
        // Each call makes a new logger. The tag comes from the runtime class, so a subclass logs
        // under its own name.
        return new AppLogger(Logs.tag(owner.getClass()));
    }
}
