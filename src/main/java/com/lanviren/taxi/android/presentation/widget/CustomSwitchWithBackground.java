/*
 * Button that acts as a two-state switch, swapping both its background image and its label with
 * the checked state. Images and labels for each state come from XML attributes, and the labels
 * fall back to general on/off strings. A user click toggles the state and reports the new value to
 * listener. Setting the state in code updates the look without notifying anyone.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.R;

public class CustomSwitchWithBackground extends AppCompatButton implements Checkable {

    /**
     * Starts false, so a new switch shows the off image and text.
     */
    public boolean checked;
    public int onImageRes;
    public int offImageRes;
    public CharSequence onText;
    public CharSequence offText;
    /**
     * No setter is declared here, so callers assign this public field directly.
     */
    public OnCheckedChangeListener listener;

    /**
     * Only attribute-taking constructors exist. Attributes are read before updateView so the first
     * render uses them.
     */
    public CustomSwitchWithBackground(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        setClickable(true);

        updateView();
    }

    public CustomSwitchWithBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        setClickable(true);

        updateView();
    }

    /**
     * Visits only attributes present in XML. Missing images stay 0, which makes
     * setBackgroundResource remove the background, and missing texts stay null so the defaults
     * apply.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchWithBackground);
        for (int i = 0; i < ta.getIndexCount(); i++) {

            int attr = ta.getIndex(i);

            if (attr == R.styleable.CustomSwitchWithBackground_onImage) {
                onImageRes = ta.getResourceId(attr, 0);
            }
            if (attr == R.styleable.CustomSwitchWithBackground_offImage) {
                offImageRes = ta.getResourceId(attr, 0);
            }

            if (attr == R.styleable.CustomSwitchWithBackground_onText) {
                onText = ta.getText(attr);
            }
            if (attr == R.styleable.CustomSwitchWithBackground_offText) {
                offText = ta.getText(attr);
            }
        }
        ta.recycle();
    }

    public int getOnImageRes() {
        return onImageRes;
    }

    public int getOffImageRes() {
        return offImageRes;
    }

    public CharSequence getOnText() {
        if (onText != null) {
            return onText;
        } else {
            return getResources().getText(R.string.General_Switch_On);
        }
    }

    public CharSequence getOffText() {
        if (offText != null) {
            return offText;
        } else {
            return getResources().getText(R.string.General_Switch_Off);
        }
    }

    /**
     * Chooses the image and text for the current state and applies both.
     */
    public void updateView() {
        int resImage = isChecked() ? getOnImageRes() : getOffImageRes();
        CharSequence text = isChecked() ? getOnText() : getOffText();

        setBackgroundResource(resImage);
        setText(text);
    }

    /**
     * Refreshes the view but does not call listener; only performClick does.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateView();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * super.performClick runs any OnClickListener before the toggle, so that listener sees the old
     * state while listener receives the new one.
     */
    @Override
    public boolean performClick() {

        // call the super method
        boolean handled = super.performClick();

        // toggle the checked state + update image
        toggle();

        // notify OnCheckedChangeListener if it given
        if (listener != null)
            listener.onCheckedChanged(this, checked);

        return handled;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomSwitchWithBackground buttonView, boolean isChecked);
    }
}
