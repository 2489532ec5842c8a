/*
 * Edit text that reports every selection change to registered listeners, in the order they were
 * added. It forwards the new start and end offsets after the superclass has handled the change.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedList;
import java.util.List;

public class EditTextSelectable extends AppCompatEditText {

    /**
     * Field initializers run after the superclass constructor, so any selection callback made from
     * that constructor sees this list as null. The check in onSelectionChanged covers that case.
     */
    public List<SelectionChangeListener> listeners = new LinkedList<SelectionChangeListener>();

    public EditTextSelectable(Context context) {
        super(context);
    }

    public EditTextSelectable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextSelectable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Duplicates are allowed, and the same listener added twice is called twice.
     */
    public void addSelectionListener(SelectionChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeSelectionListener(SelectionChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (listeners != null) {
            // Listeners must not add or remove listeners inside this callback, because the list is
            // being iterated.
            for (SelectionChangeListener listener : listeners) {
                listener.onSelectionChange(selStart, selEnd);
            }
        }
    }

    public interface SelectionChangeListener {
        void onSelectionChange(int selStart, int selEnd);
    }

}
