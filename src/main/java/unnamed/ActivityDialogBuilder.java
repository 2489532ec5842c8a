/*
 * Collects an alert's title, message, buttons and optional cancel button through its setters.
 * show() then builds a ManagedAlertDialog on the activity's host with one action per button.
 * Whichever button the user picks, or the cancel button when the dialog is cancelled, goes to the
 * single listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an alert shown through the activity's dialog host; primary buttons are bold.
 */
public class ActivityDialogBuilder implements Dialogs.Builder {
    public final Activity activity;
    public final ManagedDialog.Host host;
    public final ValueListener<Dialogs.Button> listener;
    public String title;
    public String message;
    /**
     * Starts as an empty list so show() works when no buttons were set; setButtons stores the
     * caller's list itself.
     */
    public List<Dialogs.Button> buttons = Collections.emptyList();
    public Dialogs.Button cancelButton;

    public ActivityDialogBuilder(Activity activity, ManagedDialog.Host host, ValueListener<Dialogs.Button> listener) {
        this.activity = activity;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setButtons(List<Dialogs.Button> buttons) {
        this.buttons = buttons;
    }

    @Override
    public void setCancelButton(Dialogs.Button button) {
        this.cancelButton = button;
    }

    @Override
    public void show() {
        // Copied so that a later setButtons call, or a change to the caller's list, cannot shift
        // which button an index maps to once the dialog is shown.
        final List<Dialogs.Button> shown = new ArrayList<>(buttons);
        ManagedAlertDialog dialog = new ManagedAlertDialog(activity, host, null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        List<String> texts = new ArrayList<>();
        for (Dialogs.Button button : shown) {
            texts.add(button.text.get());
        }
        dialog.setActions(texts, index -> listener.accept(shown.get(index)));
        // Child i of the actions view is cast to a TextView and taken to be the action for button
        // i, in the order the texts were passed to setActions.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).style == Dialogs.ButtonStyle.PRIMARY) {
                ((TextView) dialog.actionsView.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // Held in a final local for the cancel lambda. Without a cancel button the dialog is not
        // cancellable, so the back key does not close it.
        final Dialogs.Button cancel = cancelButton;
        dialog.setCancelable(cancel != null);
        if (cancel != null) {
            dialog.setOnCancelListener(d -> listener.accept(cancel));
        }
        dialog.show();
    }
}
