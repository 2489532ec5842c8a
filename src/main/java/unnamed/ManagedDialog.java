package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog its screen tracks: shown through the host, which keeps one dialog at a time, and
 * reported to it when dismissed. Title, message and actions are built in code.
 */
public class ManagedDialog extends Dialog {

    /** The screen that shows the dialogs; ProcessorActivity. */
    public interface Host {
        void showDialog(ManagedDialog dialog);

        void onDialogDismissed(Dialog dialog);
    }

    public final Host host;
    public final LinearLayout contentView;
    public final TextView titleView;
    public final TextView messageView;
    public final LinearLayout actionsView;
    /**
     * Set only while host.showDialog runs, so the host's own show() call reaches super.show()
     * instead of coming back here.
     */
    private boolean showingThroughHost;

    public ManagedDialog(Context context, Host host) {
        super(context);
        this.host = host;
        // Must come before setContentView; the title is drawn by titleView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtils.dpToPx(context, 20);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is half, e.g. 10 dp below the buttons against 20 dp elsewhere.
        contentView.setPadding(padding, padding, padding, padding / 2);
        titleView = addText(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = addText(16);
        actionsView = new LinearLayout(context);
        // Buttons line up at the end side, the right in left-to-right layouts.
        actionsView.setGravity(Gravity.END);
        contentView.addView(actionsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
    }

    private TextView addText(float sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        // Hidden until setTitle or setMessage gives text.
        view.setVisibility(View.GONE);
        view.setPadding(0, 0, 0, DisplayUtils.dpToPx(getContext(), 12));
        contentView.addView(view);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Null hides the title.
        ViewUtils.setVisible(titleView, title != null);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        ViewUtils.setVisible(messageView, message != null);
    }

    /** One button per text; a click closes the dialog and reports the button's index. */
    public void setActions(List<String> actions, final ValueListener<Integer> listener) {
        actionsView.removeAllViews();
        // The orientation set by a subclass chooses between a column of full-width choices and a
        // row of buttons.
        boolean list = actionsView.getOrientation() == LinearLayout.VERTICAL;
        for (int i = 0; i < actions.size(); i++) {
            final int index = i;
            // Borderless style, as used for dialog buttons.
            Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(actions.get(i));
            if (list) {
                button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            button.setOnClickListener(v -> {
                // Dismissed before the listener runs, so the host is free and the listener can
                // show another dialog.
                dismiss();
                onAction(listener, index);
            });
            actionsView.addView(button, new LinearLayout.LayoutParams(list ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Subclasses can run their own step before the index is reported.
     */
    protected void onAction(ValueListener<Integer> listener, int index) {
        listener.accept(index);
    }

    /**
     * A callback shows its dialog control itself, so that call goes through the host, which calls
     * show() again to really show it. Other dialogs are handed to the host by their owner.
     */
    @Override
    public void show() {
        // Shows directly when there is no host, when the host itself calls show(), or for dialogs
        // that are not a DialogControl.
        if (host == null || showingThroughHost || !(this instanceof ProcessorView.DialogControl)) {
            super.show();
            return;
        }
        showingThroughHost = true;
        // The finally resets the flag even if the host throws, so later show() calls still go
        // through the host.
        try {
            host.showDialog(this);
        } finally {
            showingThroughHost = false;
        }
    }

    /** Reported at once, so the host can show the next dialog right after. */
    @Override
    public void dismiss() {
        super.dismiss();
        // The host is told after the window is gone.
        if (host != null) {
            host.onDialogDismissed(this);
        }
    }
}
