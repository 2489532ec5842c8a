/*
 * Horizontal progress bar for a timer, driven by a ValueAnimator that serves only as a per-frame
 * tick. Each update works out progress from wall-clock time since start, not from the animator's
 * own value. startProgress cancels any running animation first, and detaching from the window
 * cancels it too. The progress drawable comes from the XML attribute or from a bundled default.
 */
package com.lanviren.platform.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import unnamed.R;

public class TimeLine extends ProgressBar {

    public ValueAnimator animator;
    public long start;

    public TimeLine(Context context) {
        this(context, null, android.R.style.Widget_ProgressBar_Horizontal);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.style.Widget_ProgressBar_Horizontal);
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyProgressDrawable(attrs);
    }

    /**
     * duration is the full span in ms and becomes the max through an int cast; timeLeft is what
     * remains. Counting up, progress = elapsed + (duration - timeLeft): with duration 60000 and
     * timeLeft 45000, after 1000 ms it is 16000. Counting down, progress = timeLeft - elapsed,
     * which is 44000 at the same moment.
     */
    public void startProgress(final long duration, final long timeLeft, final boolean countUp) {
        cancelAnimation();

        setMax((int) duration);
        animator = ValueAnimator.ofInt(0, getMax());
        start = System.currentTimeMillis();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> {
            int time = (int) (System.currentTimeMillis() - start);

            int progress = (int) (countUp ? time + duration - timeLeft : timeLeft - time);

            // Once progress passes the max, for example counting up after elapsed exceeds
            // timeLeft, the animation stops itself.
            if (progress <= getMax()) {
                setProgress(progress);
            } else {
                cancelAnimation();
            }
        });
        animator.setIntValues(0, getMax());
        animator.setDuration(duration);
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Reads only progressDrawable from the given attrs and falls back to the default drawable. It
     * is final, so a subclass cannot override this call made during construction.
     */
    public final void applyProgressDrawable(AttributeSet attrs) {
        int[] attrsArray = new int[]{android.R.attr.progressDrawable};
        TypedArray arr = getContext().obtainStyledAttributes(attrs, attrsArray);
        Drawable pd = arr.getDrawable(0);
        arr.recycle();

        if (pd == null) {
            pd = ResourcesCompat.getDrawable(getResources(), R.drawable.timeline_progress_default, null);
        }
        setProgressDrawable(pd);
    }
}
