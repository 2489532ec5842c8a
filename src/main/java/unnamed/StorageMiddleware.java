package unnamed;

/**
 * Restores the driver's state when the processor starts and saves it after every message, so a
 * restart keeps the signed-in driver.
 */
public class StorageMiddleware extends Middleware {
    public final DriverOnTheWayFactory.Storage storage;

    public StorageMiddleware(DriverOnTheWayFactory.Storage storage) {
        this.storage = storage;
    }

    @Override
    public void attach(DriverOnTheWayProcessor processor) {
        super.attach(processor);
        // Opened before loading, and the state is filled before anything reads it.
        storage.open(processor.context);
        storage.load(processor.state);
        processor.storage = this;
    }

    public void save() {
        storage.save(processor.state);
    }
}
