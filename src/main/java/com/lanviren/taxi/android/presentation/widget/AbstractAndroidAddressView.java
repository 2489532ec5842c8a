/*
 * Base layout for address views that grey out addressText when disabled and restore the stored
 * textColor when enabled. setEnabled dereferences addressText, so that field must be assigned
 * before any call to it.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public abstract class AbstractAndroidAddressView extends RelativeLayout {

    public TextView addressText;
    public int textColor;

    public AbstractAndroidAddressView(Context context) {
        super(context);
    }

    /**
     * Enabling always applies textColor. If nothing ever assigned that field, it holds 0, a fully
     * transparent color.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.addressText.setTextColor(this.textColor);
        } else {
            this.addressText.setTextColor(getResources().getColor(R.color.color_text_gray));
        }
    }

    public AbstractAndroidAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractAndroidAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
