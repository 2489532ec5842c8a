/*
 * A toolbar that shows either a title or a logo, chosen by a theme flag, and keeps the title/logo
 * container from overlapping the right and cancel buttons. onMeasure caps each visible button at a
 * third of the width and shrinks the container to what the other children leave; it also stores
 * the views that onLayout reads, so layout relies on measure having run first. onLayout then
 * slides the container clear of either button.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import unnamed.R;

public class TaxiToolbar extends Toolbar {

	public boolean showLogo;

	public View titleLogoContainer;
	public View cancelButton;
	public View rightButton;

	public TaxiToolbar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes();
	}

	public final void readAttributes() {
		// Read from the current theme, not from the view's own XML attributes; false when unset.
		int[] attrs = new int[] { R.attr.toolbarShowLogo };
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs);

		showLogo = a.getBoolean(0, false);

		a.recycle();
	}

	public TaxiToolbar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes();
	}

	public TaxiToolbar(final Context context) {
		super(context);
		readAttributes();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		findViewById(R.id.toolbar_title).setVisibility(showLogo ? GONE : VISIBLE);
		findViewById(R.id.toolbar_logo).setVisibility(showLogo ? VISIBLE : GONE);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int buttonWidth = width / 3;

		rightButton = findViewById(R.id.toolbar_button_right);
		if (rightButton.getVisibility() == VISIBLE) {
			int spec = MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.AT_MOST);
			rightButton.measure(spec, heightMeasureSpec);
		}

		cancelButton = findViewById(R.id.toolbar_cancel);
		if (cancelButton.getVisibility() == VISIBLE) {
			int spec = MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.AT_MOST);
			cancelButton.measure(spec, heightMeasureSpec);
		}

		for (int i = 0; i < getChildCount(); ++i) {
			View v = getChildAt(i);
			if (v.getId() != R.id.toolbar_title_logo_container) {
				// Every other child's measured width is subtracted, leaving the room for the
				// container: e.g. width 900 with buttons of 300 and 200 leaves 400, and a
				// container measured at 500 is remeasured to at most 400.
				width -= v.getMeasuredWidth();
			}
		}

		titleLogoContainer = findViewById(R.id.toolbar_title_logo_container);
		if (width < titleLogoContainer.getMeasuredWidth()) {
			int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			titleLogoContainer.measure(spec, heightMeasureSpec);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (titleLogoContainer.getVisibility() == VISIBLE) {
			int top = titleLogoContainer.getTop();
			int bottom = titleLogoContainer.getBottom();

			if (rightButton.getVisibility() == VISIBLE) {
				int parentRight = titleLogoContainer.getRight();
				int buttonLeft = rightButton.getLeft();

				if (parentRight > buttonLeft) {
					int parentLeft = titleLogoContainer.getLeft();

					// Shifts the container left by the overlap while keeping its width: a
					// container at 300..700 and a button starting at 650 move it to 250..650.
					int parentNewLeft = parentLeft - (parentRight - buttonLeft);
					titleLogoContainer.layout(parentNewLeft, top, buttonLeft, bottom);
				}
			}

			if (cancelButton.getVisibility() == VISIBLE) {
				int parentLeft = titleLogoContainer.getLeft();
				int buttonRight = cancelButton.getRight();

				if (parentLeft < buttonRight) {
					int parentRight = titleLogoContainer.getRight();

					int parentNewRight = parentRight + (buttonRight - parentLeft);
					// The mirror case on the left: the container moves right until its left edge
					// meets the cancel button's right edge.
					titleLogoContainer.layout(buttonRight, top, parentNewRight, bottom);
				}
			}


		}
	}
}
