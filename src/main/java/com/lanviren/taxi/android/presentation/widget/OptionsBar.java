/*
 * A LinearLayout whose constructors both pass the context's resources to a new SizingHelpers; the
 * instance is not kept, so only its constructor's work takes effect.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SizingHelpers;

public class OptionsBar extends LinearLayout {

	public OptionsBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setupResources(context);
	}

	public OptionsBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupResources(context);
	}

	public final void setupResources(Context context) {
		new SizingHelpers(context.getResources());
	}

}
