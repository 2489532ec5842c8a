package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

/** A text field; text set by the presenter is not reported back as typing. */
public class EditTextBinding extends TextBinding<EditText> implements EditTextControl {
    public ValueListener<String> listener;
    /**
     * True only while setValue writes the text, so the watcher does not report that change.
     */
    public boolean updating;

    {
        // Instance initializers run after the TextBinding constructor, so view is already set
        // here.
        view.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a listener, typing is simply not reported.
                if (!updating && listener != null) {
                    listener.accept(s.toString());
                }
            }
        });
    }

    public EditTextBinding(EditText view) {
        super(view);
    }

    public EditTextBinding(Activity activity, int viewId) {
        super(activity, viewId);
    }

    @Override
    public void setChangeListener(ValueListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setValue(String value) {
        // Equal text is left alone so the cursor stays where the user put it.
        if (TextUtils.equals(value, view.getText())) {
            return;
        }
        // Set before setText, because setText fires the watcher synchronously.
        updating = true;
        view.setText(value);
        // Puts the cursor at the end of the new text.
        view.setSelection(view.length());
        updating = false;
    }
}
