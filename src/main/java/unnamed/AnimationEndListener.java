package unnamed;

import android.view.animation.Animation;

/** Runs an action when an animation starts (optional) and one when it ends. */
public class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Either action may be null; the matching callback then does nothing.
     */
    public final Runnable onStart;
    public final Runnable onEnd;

    /**
     * Only an end action; nothing runs at the start.
     */
    public AnimationEndListener(Runnable onEnd) {
        this(null, onEnd);
    }

    public AnimationEndListener(Runnable onStart, Runnable onEnd) {
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (onStart != null) {
            onStart.run();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (onEnd != null) {
            onEnd.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Repeats need no action.
    }
}
