/*
 * A ManagedDialog with an EditText placed above its buttons. The text is set through setInput(),
 * and any button hands the current text to the input listener before the button index goes to the
 * base listener.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * An alert with a text field; the chosen action gets the typed text first.
 */
public class ManagedInputDialog extends ManagedDialog implements ProcessorView.InputDialogControl {
    public final EditText inputView;
    public ValueListener<String> inputListener;

    public ManagedInputDialog(Context context, ManagedDialog.Host host, ProcessorView.Callback callback) {
        super(context, host);
        inputView = new EditText(context);
        // Inserted at the index of actionsView, so the field sits below the message and above the
        // buttons.
        contentView.addView(inputView, contentView.indexOfChild(actionsView));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void setInput(String text, ValueListener<String> listener) {
        inputView.setText(text);
        EditTextUtils.moveCursorToEnd(inputView);
        inputListener = listener;
    }

    @Override
    protected void onAction(ValueListener<Integer> listener, int index) {
        // Runs after the button click has already dismissed the dialog, but the EditText still
        // holds the typed text.
        if (inputListener != null) {
            inputListener.accept(inputView.getText().toString());
        }
        super.onAction(listener, index);
    }
}
