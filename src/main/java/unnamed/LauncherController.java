package unnamed;

/**
 * The launcher's callback: once the launcher's checks pass, the processor picks the first screen.
 */
public class LauncherController extends ScreenCallback<LauncherView> implements LauncherView.Controller {
    @Override
    public void render() {
        // The launcher shows only its own version text and progress.
    }

    @Override
    public void onLaunch() {
        // The launcher decides nothing itself; the processor chooses which screen comes first.
        processor.launch();
    }
}
