/*
 * Keeps a text view behaving as if always focused, so marquee scrolling is not stopped by focus
 * changes: isFocused always reports true, and focus-loss callbacks for the view and its window are
 * not passed to the base class, so only gaining focus reaches it.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

 public MarqueeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
		if(focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean focused) {
		if(focused) {
			super.onWindowFocusChanged(focused);
		}
	}

}
