/*
 * Builds the driver app's actor module once, in its constructor, and returns that same module and
 * app component on every call.
 */
package unnamed;

import java.util.List;

/**
 * The driver app's actors: the state from the factory as root, its processor with the middlewares.
 */
public class ActorComponentImpl implements ActorComponent<DriverOnTheWayState, DriverOnTheWayProcessor> {
    public final BaseAppComponent appComponent;
    public final ActorModule<DriverOnTheWayState, DriverOnTheWayProcessor> module;

    public ActorComponentImpl(BaseAppComponent appComponent, DriverOnTheWayFactory factory, List<Middleware> middlewares) {
        this.appComponent = appComponent;
        // The state is made first because the processor is built around it; that same instance
        // becomes the module's root.
        DriverOnTheWayState state = factory.createState();
        module = new ActorModule<>(state, factory.createProcessor(appComponent, state, middlewares));
    }

    @Override
    public ActorModule<DriverOnTheWayState, DriverOnTheWayProcessor> getModule() {
        return module;
    }

    @Override
    public BaseAppComponent getAppComponent() {
        return appComponent;
    }
}
