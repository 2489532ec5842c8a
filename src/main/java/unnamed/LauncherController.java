package unnamed;

/**
 * The launcher's callback: once the launcher's checks pass, the processor picks the first screen.
 */
public class LauncherController extends ScreenCallback<LauncherView> implements LauncherView.Controller {
    public final DriverOnTheWayProcessor driverProcessor;

    public LauncherController(DriverOnTheWayProcessor processor) {
        this.driverProcessor = processor;
    }

    @Override
    public void render() {
        // The launcher shows only its own version text and progress.
    }

    @Override
    public void onLaunch() {
        driverProcessor.launch();
    }
}
