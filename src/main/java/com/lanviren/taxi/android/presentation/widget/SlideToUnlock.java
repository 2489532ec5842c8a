/*
 * Implements a slide-to-unlock bar: the user drags a thumb whose width grows with the finger
 * across a label, and releasing past half of the track disables the control and calls the listener
 * given to setOnClickListener. initViews inflates the layout, applies the styled colors, thumb
 * drawable and widths, and posts a task that records the thumb width and maximum slide once laid
 * out. updateColors is rerun by the setters and setEnabled so label, colors and thumb visibility
 * follow the enabled state. After a drag the thumb animates back to its resting width.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import unnamed.DisplayUtils;
import unnamed.R;

public class SlideToUnlock extends RelativeLayout {

    public TextView labelView;
    public View thumbContainer;

    public int colorOn;
    public int colorOff;
    public String labelText;
    /**
     * Called only on a successful slide; plain clicks never reach it, because setOnClickListener
     * stores it instead of passing it to the base class.
     */
    public OnClickListener unlockListener;

    public boolean dragging = false;

    public float downX;
    /**
     * thumbWidth minus the down position, so adding it to a later x keeps the thumb's edge the
     * same distance ahead of the finger.
     */
    public float touchOffset;

    public int thumbWidth;
    public int maxSlide;

    public SlideToUnlock(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public SlideToUnlock(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SlideToUnlock(final Context context) {
        super(context);
        initViews(context, null);
    }

    public void setLabelText(final String text) {
        labelText = text;
        updateColors();
    }

    public void setColorOn(final int color) {
        colorOn = color;
        updateColors();
    }

    public final void updateColors() {
        labelView.setText(labelText);

        if (isEnabled()) {
            labelView.setBackgroundColor(colorOn);
            thumbContainer.setBackgroundColor(colorOn);
            thumbContainer.setVisibility(View.VISIBLE);
        } else {
            labelView.setBackgroundColor(colorOff);
            thumbContainer.setBackgroundColor(colorOff);
            // INVISIBLE rather than GONE keeps the thumb's space in the layout.
            thumbContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        updateColors();
    }

    @Override
    public void setOnClickListener(final OnClickListener aListener) {
        unlockListener = aListener;
    }

    public final void animateThumb(final View thumb, final int target) {
        final int initialWidth = thumb.getMeasuredWidth();
        // The width moves linearly from its current value to target; e.g. 300 to 100 gives diff
        // 200 and a width of 200 px halfway through.
        final int diff = initialWidth - target;

        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float aInterpolatedTime, Transformation aTransformation) {
                thumb.getLayoutParams().width = (int) (initialWidth - diff * aInterpolatedTime);
                thumb.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };

        final int speed = 4;
        // Duration depends on the target width, not the distance: a 100 px target at density 2
        // gives 100 * 4 / 2 = 200 ms.
        animation.setDuration((int) (target * speed / thumb.getContext().getResources().getDisplayMetrics().density));
        thumb.startAnimation(animation);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent aEvent) {
        if (!isEnabled()) {
            return false;
        }

        switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                downX = aEvent.getX();
                // The thumb starts at its resting width: with thumbWidth 100 and a touch at x 60
                // the offset is 40, so a move to x 160 makes it 200 wide.
                touchOffset = thumbWidth - downX;
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    // Fraction of the free track swept; e.g. label 500 and thumb 100 give maxSlide
                    // 400, and a 250 px swipe gives 0.625, which unlocks.
                    float sweptPct = (aEvent.getX() - downX) / maxSlide;
                    if (sweptPct > 0.5f) {
                        // Disabling first greys the bar, hides the thumb and makes later touches
                        // return false before the listener runs.
                        setEnabled(false);
                        if (unlockListener != null) {
                            unlockListener.onClick(this);
                        }
                    }
                    animateThumb(thumbContainer, thumbWidth);
                    dragging = false;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                int width = (int) (aEvent.getX() + touchOffset);
                if (dragging) {
                    // Widths at or below 80% of the resting width are ignored, so dragging left
                    // cannot shrink the thumb far.
                    if (width > (0.8f) * thumbWidth) {
                        thumbContainer.getLayoutParams().width = width;
                        thumbContainer.requestLayout();
                    }
                }
                return true;
            }
        }

        return false;
    }

    public final void initViews(final Context context, final AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slidetounlock_widget, this, true);

        labelView = findViewById(R.id.slide_to_unlock_text);
        thumbContainer = findViewById(R.id.slide_to_unlock_thumb_container);

        ImageView thumbImage = findViewById(R.id.slide_to_unlock_thumb_image);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockView);
        labelText = ta.getString(R.styleable.SlideToUnlockView_text_on);
        int textColor = ta.getColor(R.styleable.SlideToUnlockView_textColor, Color.BLACK);

        Drawable thumbDrawable = ta.getDrawable(R.styleable.SlideToUnlockView_thumb);
        // Wrapped so setTint works on older platform drawables too. Without the attribute the
        // layout's own arrow is kept.
        thumbDrawable = DrawableCompat.wrap(thumbDrawable != null ? thumbDrawable : thumbImage.getDrawable());

        int tint = ta.getColor(R.styleable.SlideToUnlockView_thumbTint, Color.BLACK);
        DrawableCompat.setTint(thumbDrawable, tint);

        colorOff = ta.getColor(R.styleable.SlideToUnlockView_color_off, Color.BLACK);
        colorOn = ta.getColor(R.styleable.SlideToUnlockView_color_on, Color.BLACK);
        int widthInDp = 32;
        float width = ta.getDimension(R.styleable.SlideToUnlockView_thumb_width, DisplayUtils.dpToPx(context, widthInDp));
        float margin = getResources().getDimension(R.dimen.padding_full);
        // Left padding clears the thumb plus a margin so the text starts beside it.
        labelView.setPadding((int) (width + margin), 0, (int) margin, 0);
        ta.recycle();

        labelView.setTextColor(textColor);
        thumbContainer.setMinimumWidth((int) width);
        thumbImage.setImageDrawable(thumbDrawable);

        // Posted so both widths are read after layout; until it runs they stay 0.
        post(() -> {
            thumbWidth = thumbContainer.getWidth();
            maxSlide = labelView.getWidth() - thumbWidth;
        });

        updateColors();
    }
}
