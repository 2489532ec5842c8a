/*
 * Three-dot loading indicator whose dots fade in and out one after another. Each dot's animator is
 * stored in that dot's tag so it can be cancelled later. The attached and animating flags make
 * startAnimation and stopAnimation safe to call repeatedly. Animation runs only while the view is
 * attached to a window and VISIBLE. Window attach and visibility changes drive both methods.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;
import unnamed.DisplayUtils;

public class DotsProgressBar extends LinearLayout {

    /**
     * Set by the window attach and detach callbacks; animation cannot start while it is false.
     */
    public boolean attached;
    public int dotsColor;
    /**
     * True while animators stored in the dot tags are running, which guards against starting a
     * second set.
     */
    public boolean animating = false;

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Removes any existing children, then builds three dots 10 dp square that share one drawable
     * and one LayoutParams. A missing dots_color attribute gets the default color. The closing
     * startAnimation returns at once during construction, because attached is still false.
     */
    public final void init(AttributeSet attrs) {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).clearAnimation();
        }

        removeAllViews();

        this.setOrientation(HORIZONTAL);

        TypedArray attributes = this.getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.DotsProgressBar, 0, 0);
        if (attributes != null) {
            dotsColor = attributes.getColor(R.styleable.DotsProgressBar_dots_color, 0xff9a9a9a);
            attributes.recycle();
        } else {
            if (dotsColor == 0) {
                dotsColor = 0xff9a9a9a;
            }
        }

        final int dotSize = Math.round(DisplayUtils.dpToPx(getContext(), 10));

        ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());
        dotDrawable.setIntrinsicHeight(dotSize);
        dotDrawable.setIntrinsicWidth(dotSize);
        dotDrawable.getPaint().setColor(dotsColor);

        // Create a margin in pixels
        final int marginPxSide = getResources().getDimensionPixelSize(R.dimen.margin_view);
        final int marginPxVertical = 0;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
        lp.setMargins(marginPxSide, marginPxVertical, marginPxSide, marginPxVertical);


        for (int i = 0; i < 3; i++) {
            View v = new View(getContext());
            v.setBackground(dotDrawable);
            addView(v, lp);
        }
        startAnimation();

    }

    /**
     * Returns without stopping while the view is still attached and visible, so only detachment or
     * hiding ends the animation. Cancelling leaves each dot at whatever alpha it had reached.
     */
    public final void stopAnimation() {
        if (!animating) {
            return;
        }
        if (attached && getVisibility() != INVISIBLE && getVisibility() != GONE) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            final View dot = getChildAt(i);
            Object tag = dot.getTag();
            if (tag instanceof ObjectAnimator) {
                ((ObjectAnimator) tag).cancel();
                dot.setTag(null);
            }
        }
        animating = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;

        stopAnimation();
    }

    /**
     * Reads getVisibility after the super call so the decision uses the applied value.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }

    }

    /**
     * Each dot fades alpha 0 to 1 over 500 ms and reverses forever. The start delays are 0, 200
     * and 400 ms for dots 0, 1 and 2, which makes the pulse travel left to right.
     */
    public final void startAnimation() {
        if (animating) {
            return;
        }
        if (!attached || getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            final View dot = getChildAt(i);

            ObjectAnimator anim = ObjectAnimator.ofFloat(dot, "alpha", 0f, 1f);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setDuration(500);
            anim.setStartDelay(i * 200);
            anim.start();

            dot.setTag(anim);
        }
        animating = true;
    }


}
