package unnamed;

/** Launcher: checks Play services, then lets the processor pick the first screen. */
public interface LauncherView extends ProcessorView {
    interface Controller extends ProcessorView.Callback {
        /**
         * Called once the launcher's own checks have passed.
         */
        void onLaunch();
    }
}
