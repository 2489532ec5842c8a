/*
 * Linear layout that gives touch feedback by fading itself while pressed. It drops to half opacity
 * on a press and returns to full opacity on release or cancel. This happens only when the layout
 * is enabled and something in it handled the event.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AlphaChangeLinearLayout extends LinearLayout {

    public AlphaChangeLinearLayout(Context context) {
        super(context);
    }

    /**
     * Alpha changes only for events a child or this layout consumed. A touch nobody handles leaves
     * the opacity untouched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (result) {
            updateAlpha(ev);
        }
        return result;
    }

    /**
     * Move and other actions leave alpha as it is. If the view is disabled between press and
     * release, the release is ignored and alpha stays at 0.5 until a later enabled release.
     */
    public final void updateAlpha(MotionEvent ev) {
        if (isEnabled()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                setAlpha(0.5f);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                setAlpha(1.0f);
            }
        }
    }

    public AlphaChangeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlphaChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
