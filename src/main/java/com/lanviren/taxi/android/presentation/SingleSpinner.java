/*
 * Replaces the Spinner's dropdown with an AlertDialog offering a single-choice list, keeping the
 * choice in a SpinnerItems holder rather than in the adapter. Clicking opens the dialog, picking a
 * row stores its index and cancels the dialog, and onCancel then shows the selected label and
 * reports the selected value to the listener. The adapter only ever holds one entry, either the
 * selected label or the prompt, so the spinner displays that text.
 */
package com.lanviren.taxi.android.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import unnamed.R;

@SuppressLint("AppCompatCustomView")
public class SingleSpinner extends Spinner implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    /**
     * Keeps values and labels as parallel arrays, so index i of one matches index i of the other.
     */
    public class SpinnerItems<T> {

        public T[] values;
        public CharSequence[] labels;
        /** Index into values and labels; -1 means nothing is selected. */
        public int selected;

        public SpinnerItems(T[] values, CharSequence[] labels, int selected) {
            this.values = values;
            this.labels = labels;
            this.selected = selected;
        }

        public CharSequence[] getLabels() {
            return labels;
        }

        public T getSelectedValue() {
            return selected >= 0 ? values[selected] : null;
        }

        public String getSelectedLabel() {
            return selected >= 0 ? labels[selected].toString() : null;
        }
    }

    public interface SelectionListener {

        void onSelected(Object value);
    }

    /**
     * While null, a click opens no dialog and getSelectedItem returns null.
     */
    public SpinnerItems items;
    public SelectionListener listener;
    /**
     * Kept so that detaching the view can close a dialog that is still open.
     */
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
        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // getPrompt is the Spinner's own prompt; the prompt field is used only as the text
            // shown when nothing is selected.
            builder.setTitle(getPrompt());

            // Passing selected as the checked row means -1 opens the list with no row checked.
            builder.setSingleChoiceItems(items.getLabels(), items.selected, this);
            builder.setOnCancelListener(this);
            dialog = builder.show();
        }
        // Returns true even when items is null, so the click counts as handled and no dropdown
        // opens.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (dialog != null) {
            // Canceling here runs onCancel, so the listener is told the current selection before
            // the view goes away.
            dialog.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports the current selection (a chosen item was stored by onClick) to the listener and
        // clears the dialog reference.
        refreshAdapter();

        if (listener != null) {
            listener.onSelected(getSelectedItem());
        }

        this.dialog = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Negative indexes are dialog buttons, not list items, and do not close the dialog. A
        // chosen item closes it through cancel, so onCancel reports the new selection.
        if (index >= 0) {
            items.selected = index;
            dialog.cancel();
        }
    }

    public final void refreshAdapter() {
        if (getSelectedItem() != null) {
            setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.spinner_item, new CharSequence[] { items.getSelectedLabel() }));
        } else {
            // Without a selection the prompt is shown as the only entry
            String nonNullablePrompt = prompt != null ? prompt : "";
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    getContext(),
                    R.layout.spinner_item,
                    new CharSequence[] { nonNullablePrompt });

            setAdapter(adapter);
        }
    }

    @Override
    public Object getSelectedItem() {
        // Overridden to return the model's value, not the adapter's entry, so it returns null when
        // no row is chosen, and refreshAdapter uses that to pick the prompt.
        return items != null ? items.getSelectedValue() : null;
    }
}
