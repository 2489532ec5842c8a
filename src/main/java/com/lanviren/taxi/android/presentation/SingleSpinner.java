package com.lanviren.taxi.android.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import unnamed.LayoutRes;

/**
 * Spinner that opens its own dialog for a single choice instead of the platform dropdown.
 */
@SuppressLint("AppCompatCustomView")
public class SingleSpinner extends Spinner implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    public class SpinnerItems<T> {

        public CharSequence[] getLabels() {
            throw null;
        }

        public T getSelectedValue() {
            throw null;
        }

        public String getSelectedLabel() {
            throw null;
        }
    }

    public interface SelectionListener {

        void onSelected(Object value);
    }

    public SpinnerItems items;
    public SelectionListener listener;
    public AlertDialog dialog;
    public String prompt;

    public SingleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // With no items a click does nothing, but it is still reported as handled.
        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getPrompt());

            items.getLabels();
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the open dialog on detach keeps it from outliving the view.
        if (dialog != null) {
            dialog.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling reports the current selection to the listener unchanged and clears the dialog
        // reference.
        refreshAdapter();

        if (listener != null) {
            listener.onSelected(getSelectedItem());
        }

        this.dialog = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Negative indexes are dialog buttons, not list items, and do not dismiss the dialog.
        if (index >= 0) {
            dialog.dismiss();
        }
    }

    public final void refreshAdapter() {
        if (getSelectedItem() != null) {
            items.getSelectedLabel();
        } else {
            // Without a selection the prompt is shown as the only entry
            String nonNullablePrompt = prompt != null ? prompt : "";
            // The adapter holds a single entry, with an empty string standing in for a null
            // prompt.
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    getContext(),
                    LayoutRes.spinner_item,
                    new CharSequence[] { nonNullablePrompt });

            setAdapter(adapter);
        }
    }

    @Override
    public Object getSelectedItem() {
        return items != null ? items.getSelectedValue() : null;
    }
}
