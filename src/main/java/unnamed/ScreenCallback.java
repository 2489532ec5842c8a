package unnamed;

import java.util.Collections;

/**
 * Base of every screen's callback (its presenter): made by the processor, attached to the screen's
 * activity while it lives, and drawing the screen through the view interface on each start.
 */
public abstract class ScreenCallback<V extends ProcessorView> implements ProcessorView.Callback {
    /**
     * Null while no activity is attached. onStart calls render without checking, so attach has to
     * come first.
     */
    public V view;
    public String key;
    public DriverOnTheWayProcessor processor;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public boolean isAttached() {
        return view != null;
    }

    /**
     * The activity started (also after a rotation or coming back), so every control is set again.
     */
    public void onStart() {
        render();
    }

    public void onStop() {
    }

    /**
     * Puts the whole state on the view: values, visibility, enabled state and actions.
     */
    public abstract void render();

    /**
     * Redraws now when a view is attached; otherwise the next start does it.
     */
    public final void update() {
        // Without a view the state is only kept; onStart draws it later.
        if (view != null) {
            render();
        }
    }

    public final String session() {
        return processor.state.sessionToken;
    }

    public final String text(int id, Object... args) {
        return processor.context.getString(id, args);
    }

    /** Redraws the attached screen and shows a short message on it, e.g. the server's refusal. */
    public final void notice(String message) {
        if (view != null) {
            // Redraws first, so the message appears over the current state. The view has to
            // implement MessageView, or the cast throws.
            render();
            ((MessageView) view).showShortMessage(message);
        }
    }

    /** A message with an OK button on the attached screen. */
    public final void alert(String title, String message) {
        if (view != null) {
            ProcessorView.DialogControl dialog = view.createDialog(ProcessorView.DialogType.ALERT);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // OK has no action of its own.
            dialog.setActions(Collections.singletonList(text(R.string.General_Button_Ok)), index -> { });
            dialog.show();
        }
    }

    public void close() {
        processor.close(this);
    }

    @Override
    public void onActivityFinished() {
        // The activity is gone for good, so the processor drops this callback.
        processor.forget(this);
    }

    @Override
    public void onDebugLongPress() {
        AppLoggers.get(this).debug("Screen " + key + " of " + processor + ", attached " + isAttached());
    }
}
