/*
 * Image button that acts as a two-state switch, showing one background image for on and another
 * for off. Both images come from XML attributes. A user click toggles the state and reports the
 * new value to listener, while setChecked in code changes only the image.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.R;

public class CustomSwitchWithImage extends AppCompatImageButton implements Checkable {

    /**
     * Starts false, so the off image is shown first.
     */
    public boolean checked;
    public int onImageRes;
    public int offImageRes;
    /**
     * Has no setter here and is assigned directly on the public field.
     */
    public OnCheckedChangeListener listener;

    public CustomSwitchWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        setClickable(true);

        updateImage();
    }

    public CustomSwitchWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        setClickable(true);

        updateImage();
    }

    /**
     * Only attributes present in XML are read. A missing image stays 0, and
     * setBackgroundResource(0) clears the background for that state.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchWithImage);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.CustomSwitchWithImage_onImageRes) {
                onImageRes = ta.getResourceId(attr, 0);
            }
            if (attr == R.styleable.CustomSwitchWithImage_offImageRes) {
                offImageRes = ta.getResourceId(attr, 0);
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

    public void updateImage() {
        int resImage = isChecked() ? getOnImageRes() : getOffImageRes();
        setBackgroundResource(resImage);
    }

    /**
     * Does not notify listener; only clicks do.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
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
     * The OnClickListener fires before the toggle and sees the old state, and listener then
     * receives the new state.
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
        void onCheckedChanged(CustomSwitchWithImage buttonView, boolean isChecked);
    }
}
