package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Slides a panel to the y of getCollapsedY or getExpandedY, which screens override; by default
 * both are the panel's layout place. A panel that is not animated jumps there.
 */
public class AnimatedPanelBinding<V extends View> extends ContainerBinding<V> implements PanelControl {
    /**
     * Not final, because setAnimated changes it. Each posted move reads it when it runs, not when
     * it is posted.
     */
    public boolean animated;
    public final int durationMs;

    public AnimatedPanelBinding(V view, boolean animated, int durationMs) {
        super(view);
        this.animated = animated;
        this.durationMs = durationMs;
    }

    public AnimatedPanelBinding(Activity activity, int viewId, boolean animated, int durationMs) {
        super(activity, viewId);
        this.animated = animated;
        this.durationMs = durationMs;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public float getCollapsedY() {
        // getTop is the layout top within the parent, so by default a moved panel returns to its
        // laid-out place.
        return view.getTop();
    }

    public float getExpandedY() {
        return view.getTop();
    }

    @Override
    public void collapse() {
        moveTo(false);
    }

    @Override
    public void expand() {
        moveTo(true);
    }

    @Override
    public void setListener(Listener listener) {
        // A null listener clears the click handler.
        view.setOnClickListener(listener == null ? null : new ClickListenerBinding(v -> listener.onClick()));
    }

    // Posted: the target places are measured from other views, valid only after layout.
    public final void moveTo(boolean expanded) {
        // A jump also goes through the animator, with duration 0, so a newer move replaces one
        // still running.
        view.post(() -> view.animate()
                .y(expanded ? getExpandedY() : getCollapsedY())
                .setDuration(animated ? durationMs : 0)
                .start());
    }
}
