/*
 * Builds a clickable horizontal button from a spinner, a centered label that takes the remaining
 * width, and a second progress bar used as a spacer. readAttributes fills the text, style and size
 * fields from XML before initViews creates the children, so it must run first. setLoading then
 * switches state through updateViews, showing the spinner, disabling the control and swapping the
 * label text.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.DisplayUtils;
import unnamed.R;

public class ProgressButton extends LinearLayout {

	public ProgressBar spinner;
	public ProgressBar spacer;
	public TextView label;
	/**
	 * Side of both the spinner and the spacer in pixels; 30dp when the attribute is absent or
	 * zero.
	 */
	public int diameter;

	public boolean loading = false;
	public int progressTextRes;
	public int normalTextRes;
	public ColorStateList textColor;
	public float textSize;
	public String fontFamily;

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}

		readAttributes(context, attrs);
		initViews();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		readAttributes(context, attrs);
		initViews();
	}

	public ProgressButton(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
		initViews();
	}

	public final void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);

		// Iterates only the attributes actually set, so fields for absent ones keep their defaults
		// of 0 or null.
		for (int index = 0; index < a.getIndexCount(); index++) {
			int attr = a.getIndex(index);

			if (attr == R.styleable.ProgressButton_progressText) {
				progressTextRes = a.getResourceId(attr, 0);
			} else if (attr == R.styleable.ProgressButton_normalText) {
				normalTextRes = a.getResourceId(attr, 0);
			} else if (attr == R.styleable.ProgressButton_android_textColor) {
				textColor = a.getColorStateList(attr);
			} else if (attr == R.styleable.ProgressButton_android_textSize) {
				textSize = a.getDimension(attr, 0);
			} else if (attr == R.styleable.ProgressButton_android_fontFamily) {
				fontFamily = a.getString(attr);
			} else if (attr == R.styleable.ProgressButton_progressBarDiameter) {
				diameter = a.getDimensionPixelOffset(attr, 0);
			}
		}
		a.recycle();

		if (diameter == 0) {
			diameter = DisplayUtils.dpToPx(context, 30);
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		updateViews();
	}

	public final void updateViews() {
		// While loading, the invisible spacer takes the same width as the visible spinner, so the
		// weighted label stays centered; otherwise both are gone and the label fills the row.
		spinner.setVisibility(loading ? VISIBLE : GONE);
		spacer.setVisibility(loading ? INVISIBLE : GONE);

		label.setEnabled(!loading);
		// A disabled view does not run its click listener, so taps are ignored while loading.
		setEnabled(!loading);

		// A text resource of 0 means none was given, and the label keeps whatever text it already
		// has.
		if (loading) {
			if (progressTextRes != 0) {
				label.setText(progressTextRes);
			}
		} else if (normalTextRes != 0) {
			label.setText(normalTextRes);
		}
	}

	public final void initViews() {
		setClickable(true);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		spinner = new ProgressBar(getContext());
		spinner.setLayoutParams(new LayoutParams(diameter, diameter));
		addView(spinner);

		spacer = new ProgressBar(getContext());
		spacer.setLayoutParams(new LayoutParams(diameter, diameter));

		label = new TextView(getContext());
		// A normalTextRes of 0 or a null textColor means none is set, so the label keeps its default.
		if (normalTextRes != 0) {
			label.setText(normalTextRes);
		}
		if (textColor != null) {
			label.setTextColor(textColor);
		}
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));

		label.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		label.setGravity(Gravity.CENTER);
		addView(label);

		// Added after the label so it sits at the right end, mirroring the spinner on the left.
		addView(spacer);
	}
}
