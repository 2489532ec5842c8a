package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animated show/hide, expandable panels and rotating arrows. Animations run only while the screen
 * is started; otherwise the end state is applied at once.
 */
public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    /** Fades the view in or out; a hidden view is GONE. */
    public static void setVisibleAnimated(final View view, boolean visible, boolean animate, int durationMs) {
        // Cancelling stops a running hide, whose end action would otherwise set the view GONE
        // after it was shown again.
        view.animate().cancel();
        if (!animate) {
            // Resets alpha so a view stopped mid-fade is not left see-through.
            view.setAlpha(1f);
            ViewUtils.setVisible(view, visible);
        } else if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                // Starts from transparent only if it was not showing; a visible view fades up from
                // its current alpha.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(durationMs);
        } else if (view.getVisibility() == View.VISIBLE) {
            // GONE only at the end, then alpha is reset, so a later show without animation is
            // fully opaque.
            view.animate().alpha(0f).setDuration(durationMs).withEndAction(() -> {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            });
        }
    }

    /** Points the arrow down (0°) or up (180°). */
    public static void rotateArrow(View arrow, boolean down) {
        // Animated with the default duration.
        arrow.animate().rotation(down ? 0f : 180f);
    }

    /**
     * Starts the panel collapsed; its parent then animates the panel and the views below it when
     * setExpanded changes it.
     */
    public static void initExpandable(View view, int durationMs) {
        view.setVisibility(View.GONE);
        LayoutTransition transition = new LayoutTransition();
        // CHANGING is off by default in LayoutTransition; turning it on also moves the views below
        // the panel smoothly.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setDuration(durationMs);
        ((ViewGroup) view.getParent()).setLayoutTransition(transition);
    }

    public static void setExpanded(View view, boolean expanded, boolean animate, int durationMs) {
        ViewGroup parent = (ViewGroup) view.getParent();
        LayoutTransition transition = parent.getLayoutTransition();
        // A parent without a transition, i.e. without initExpandable, only gets the visibility
        // change.
        if (transition != null) {
            transition.setDuration(durationMs);
        }
        // Without animation the transition is left out for this one change.
        if (!animate) {
            parent.setLayoutTransition(null);
        }
        ViewUtils.setVisible(view, expanded);
        // Put back at once, so later changes animate again.
        parent.setLayoutTransition(transition);
    }
}
