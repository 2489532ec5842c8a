package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The driver app's root processor: it takes the messages told to the driver's state, keeps the
 * state saved and decides which screen is shown.
 */
public class DriverOnTheWayProcessor extends ProcessorComponent {
    public final BaseAppComponent appComponent;
    public final DriverOnTheWayState state;
    public final List<Middleware> middlewares;
    public Context context;
    public StorageMiddleware storage;
    public ServiceMiddleware services;

    public DriverOnTheWayProcessor(BaseAppComponent appComponent, DriverOnTheWayState state, List<Middleware> middlewares) {
        super(appComponent.getActorRegistry());
        this.appComponent = appComponent;
        this.state = state;
        this.middlewares = middlewares;
        state.receiver = this::onMessage;
        for (Middleware middleware : middlewares) {
            middleware.attach(this);
        }
    }

    public void onMessage(Object message) {
        for (Middleware middleware : middlewares) {
            if (middleware.onMessage(message)) {
                break;
            }
        }
        storage.save();
    }

    @Override
    public ScreenCallback<?> createRootCallback(Activity activity) {
        return activity instanceof LauncherView ? new LauncherController(this) : null;
    }

    /**
     * The first screen after the launcher checks.
     */
    public void launch() {
        storage.save();
    }
}
