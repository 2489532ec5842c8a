package unnamed;

/**
 * What every screen's view offers its callback; the callback and transition types are declared
 * only here so that ProcessorView.Callback and BaseView.Callback are one type.
 */
public interface BaseView {

    interface Callback {
        /** The user left the screen (back, up, finish); the callback lets the processor go on. */
        void onActivityFinished();

        /** A long press anywhere on the screen in debug builds. */
        void onDebugLongPress();
    }

    /**
     * The animation a screen closes with through finishWithTransition.
     */
    enum Transition {
        DEFAULT_SYSTEM,
        NONE,
        SLIDE_LEFT,
        SLIDE_RIGHT,
        FADE
    }

    void finishWithTransition(Transition transition);
}
