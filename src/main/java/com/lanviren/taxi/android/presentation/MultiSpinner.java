/*
 * Spinner that opens a multi-choice dialog in place of a dropdown and shows a one-line summary of
 * the choice. setItems, or setItemsWithSelectedValues, builds a Selection holding the items, a
 * flag array and the list of chosen items. performClick hands that same flag array to the dialog,
 * which writes each tick straight into it. When the dialog is cancelled (by OK, back or detach),
 * onCancel rebuilds the chosen list from the flags, redraws the summary and notifies the listener.
 */
package com.lanviren.taxi.android.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.ItemFormatter;
import unnamed.R;

public class MultiSpinner extends AppCompatSpinner implements DialogInterface.OnCancelListener {

    public interface SelectionListener {
        void onSelectionChanged(List selected);
    }

    public Selection selection;
    /**
     * Holds the dialog while it is open; onCancel sets it back to null.
     */
    public Dialog dialog;
    public SelectionListener listener;
    public String noneSelectedText;
    /**
     * When non-null and every item is selected, getSummaryText shows this in place of the list.
     */
    public String allSelectedText;
    public int noneSelectedTextColor;

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context) {
        super(context);
    }

    public <T> void setItemsWithSelectedValues(T[] items, T[] values, ItemFormatter<T> converter) {
        final boolean[] selected;
        if (values != null) {
            // Membership uses equals and hashCode, and values missing from items are ignored. For
            // example, items [A,B,C] with values [C,A] give flags [true,false,true], and null
            // values leave everything unselected.
            final HashSet<T> set = new HashSet<>(Arrays.asList(values));
            selected = new boolean[items.length];
            for (int i = 0; i < items.length; ++i) {
                selected[i] = set.contains(items[i]);
            }
        } else {
            selected = null;
        }
        setItems(items, selected, converter);
    }

    public <T> void setItems(T[] items, boolean[] selected, ItemFormatter<T> converter) {
        // A length mismatch throws. A null array becomes an all-false array of the same length, so
        // nothing starts selected.
        if (selected != null && items.length != selected.length) {
            throw new RuntimeException("Count of items does not match count of selected.");
        }

        if (selected == null) {
            selected = new boolean[items.length];
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
            }
        }

        selection = new Selection<>(items, selected, converter);

        updateSelection();
    }

    public final void updateSelection() {
        // The chosen list must be rebuilt before the summary is computed, because getSummaryText
        // reads it. A Selection must already exist here.
        selection.updateSelectedItems();
        updateDisplayedText();
    }

    public final void updateDisplayedText() {
        final String displayText = selection == null ? "" : selection.getSummaryText();
        // Each update installs a fresh single-row adapter holding only the summary text.
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, new String[] { displayText }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                // The reference comparison holds only when getSummaryText returned the
                // noneSelectedText field itself, meaning nothing is selected. Only then is the
                // special color applied.
                if (displayText == noneSelectedText) {
                    ((TextView) view).setTextColor(noneSelectedTextColor);
                }
                return view;
            }
        });
    }

    public List getSelectedItems() {
        // This returns the Selection's own list, which updateSelectedItems clears and refills. It
        // is null before any items are set.
        return selection != null ? selection.selectedItems : null;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setNoneSelectedText(String text, int textColor) {
        noneSelectedText = text;
        noneSelectedTextColor = textColor;
        updateDisplayedText();
    }

    @Override
    public void onDetachedFromWindow() {
        if (dialog != null) {
            // Cancelling here closes the dialog with the spinner, and onCancel then reports the
            // current choice.
            dialog.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flags were already changed on each tick, so every way of closing keeps the ticks the
        // user made.
        updateSelection();
        if (listener != null) {
            listener.onSelectionChanged(getSelectedItems());
        }
        this.dialog = null;
    }

    @Override
    public boolean performClick() {
        if (selection != null) {
            final CharSequence[] displayNames = selection.getDisplayNames();
            dialog = new AlertDialog.Builder(getContext()).setTitle(getPrompt())
                    .setMultiChoiceItems(displayNames, selection.selected,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which,
                                                    boolean isChecked) {
                                    selection.selected[which] = isChecked;
                                }
                            }).setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).setOnCancelListener(this).show();
        }
        // Super is not called, so the standard spinner dropdown never opens, and a click before
        // setItems does nothing.
        return true;
    }

    /**
     * Inner class, so it reads the spinner's noneSelectedText and allSelectedText directly.
     */
    public class Selection<T> {
        public T[] items;
        public boolean[] selected;
        public List<T> selectedItems;
        public ItemFormatter<T> converter;

        public Selection(T[] items, boolean[] selected, ItemFormatter<T> converter) {
            this.items = items;
            this.selected = selected;
            this.converter = converter;
            selectedItems = new ArrayList<>();
        }

        public CharSequence[] getDisplayNames() {
            CharSequence[] displayNames = new CharSequence[items.length];
            for (int i = 0; i < items.length; i++) {
                displayNames[i] = toDisplayString(items[i]);
            }
            return displayNames;
        }

        public final String toDisplayString(T item) {
            // Without a converter, the item's toString is used.
            return converter != null ? converter.format(item) : item.toString();
        }

        public String getSummaryText() {
            // Checks run in order: the none text for an empty choice, then the all text when every
            // item is chosen, then the converter's formatted list. For example, 3 of 3 items
            // chosen with all text "All" gives "All".
            if (noneSelectedText != null) {
                if (selectedItems == null || selectedItems.size() == 0) {
                    return noneSelectedText;
                }
            }
            if (allSelectedText != null && items != null && selectedItems != null && selectedItems.size() == items.length) {
                return allSelectedText;
            }
            return selectedItems == null ? null : converter.formatList(selectedItems);
        }

        public void updateSelectedItems() {
            // The list is rebuilt in item order, not in the order the items were ticked.
            selectedItems.clear();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    selectedItems.add(items[i]);
                }
            }
        }
    }
}
