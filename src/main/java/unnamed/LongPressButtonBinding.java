package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A button that reports press and release, a click for a short tap, and a hold action repeated
 * every REPEAT_MS while it stays held. A disabled view gets no touches, so nothing runs.
 */
public class LongPressButtonBinding<V extends View> extends ContainerBinding<V> implements LongPressButtonControl {
    public static final int REPEAT_MS = 100;

    public Runnable clickAction;
    public Runnable holdAction;
    public Runnable pressAction;
    public Runnable releaseAction;
    /**
     * True once the hold action has run in this press; the release then does not count as a click.
     */
    public boolean held;

    public final Runnable repeatHold = new Runnable() {
        @Override
        public void run() {
            held = true;
            runAction(holdAction);
            // Reposts itself every REPEAT_MS until release removes it.
            view.postDelayed(this, REPEAT_MS);
        }
    };

    public LongPressButtonBinding(Activity activity, int viewId) {
        super(activity, viewId);
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on every press, so an earlier hold does not suppress this click.
                    held = false;
                    v.setPressed(true);
                    runAction(pressAction);
                    // The first hold waits the system long-press delay; later ones follow every
                    // REPEAT_MS.
                    v.postDelayed(repeatHold, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    release();
                    if (!held) {
                        runAction(clickAction);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture releases the button but never counts as a click.
                    release();
                    break;
            }
            // Consumes every event, including ACTION_DOWN, so the view keeps getting the rest of
            // the gesture.
            return true;
        });
    }

    @Override
    public void setOnClickAction(Runnable action) {
        clickAction = action;
    }

    @Override
    public void setOnHoldAction(Runnable action) {
        holdAction = action;
    }

    /** A disabled view hears no release, so disabling ends a hold (e.g. at a limit). */
    @Override
    public void setEnabled(boolean enabled) {
        // Only a pressed button can be held, so releaseAction does not run for a button that is
        // not held.
        if (!enabled && view.isPressed()) {
            release();
        }
        super.setEnabled(enabled);
    }

    public void setPressAction(Runnable action) {
        pressAction = action;
    }

    public void setReleaseAction(Runnable action) {
        releaseAction = action;
    }

    public final void release() {
        // Repeats stop before the release action, so no hold runs after it.
        view.removeCallbacks(repeatHold);
        view.setPressed(false);
        runAction(releaseAction);
    }

    public static void runAction(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
