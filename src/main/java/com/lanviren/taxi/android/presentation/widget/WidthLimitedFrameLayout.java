/*
 * A frame layout that caps its measured width at the maxWidth XML attribute, leaving measurement
 * unchanged when maxWidth is 0, as with the context-only constructor that reads no attributes.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.R;

public class WidthLimitedFrameLayout extends FrameLayout {

	/**
	 * Pixels, truncated from the dimension; 0 means no cap.
	 */
	public int maxWidth;

	public WidthLimitedFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
	}

	public WidthLimitedFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public WidthLimitedFrameLayout(final Context context) {
		super(context);
	}

	public final void readAttributes(final Context context, final AttributeSet attrs) {
		// retrieve XML attributes
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidthLimitedLayout, 0, 0);

		if (a == null) {
			return;
		}

		try {
			maxWidth = (int) a.getDimension(R.styleable.WidthLimitedLayout_maxWidth, 0);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int wSpec = widthMeasureSpec;

		if (maxWidth != 0) {
			// The cap is applied as EXACTLY, so a capped layout is that wide even with narrower
			// content; e.g. maxWidth 600 under an AT_MOST 1080 parent gives exactly 600, while an
			// EXACTLY 400 parent stays 400.
			int maxWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
			// Sizes are compared, as a raw AT_MOST spec is negative; the cap holds for EXACTLY and
			// AT_MOST specs, while UNSPECIFIED stays uncapped.
			boolean capped = MeasureSpec.getMode(wSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(wSpec) > maxWidth;
			wSpec = capped ? maxWidthSpec : wSpec;
		}

		super.onMeasure(wSpec, heightMeasureSpec);
	}

}
