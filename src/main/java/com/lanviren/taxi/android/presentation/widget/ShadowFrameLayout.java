/*
 * Draws a soft rounded shadow behind its children as a background bitmap. initialize reads the
 * corner radius, shadow radius, offsets and color, then pads the content by the shadow's reach so
 * children sit inside it. The bitmap is rebuilt in onSizeChanged for a nonzero size, or in
 * onLayout after invalidateShadow, with needsRedraw ensuring only one of them does it. It is
 * rendered at half size and stretched by the drawable to fill the view.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.R;

/**
 * Custom {@link FrameLayout} that draws a rounded shadow bitmap as its background.
 */
public class ShadowFrameLayout extends FrameLayout {

	public float cornerRadius;
	public float shadowRadius;
	public float dx;
	public float dy;
	public int shadowColor;

	public Paint shadowPaint;

	/**
	 * When true, every nonzero size change rebuilds the bitmap; otherwise only a missing
	 * background or a pending invalidateShadow does.
	 */
	public boolean redrawOnSizeChange = true;
	public boolean needsRedraw = false;

	public ShadowFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public ShadowFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public ShadowFrameLayout(final Context context) {
		super(context);
		initialize(context, null);
	}

	/**
	 * Returning 0 keeps the background bitmap's own size from setting a minimum size for the
	 * layout.
	 */
	@Override
	public int getSuggestedMinimumHeight() {
		return 0;
	}

	@Override
	public int getSuggestedMinimumWidth() {
		return 0;
	}

	/**
	 * This could be called to force a shadow redraw on the next layout phase.
	 */
	public void invalidateShadow() {
		needsRedraw = true;

		requestLayout();
		invalidate();
	}

	public final void initialize(final Context context, final AttributeSet attrs) {
		readAttributes(context, attrs);
		// Padding covers the blur plus the offset on each side, e.g. shadowRadius 8 and dx -3 give
		// 11 px left and right.
		int hPadding = (int) (shadowRadius + Math.abs(dx));
		int vPadding = (int) (shadowRadius + Math.abs(dy));
		setPadding(hPadding, vPadding, hPadding, vPadding);

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		// The fill is transparent, so only the shadow layer set later shows in the bitmap.
		shadowPaint.setColor(Color.TRANSPARENT);
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	public final void readAttributes(final Context context, final AttributeSet attrs) {
		// retrieve XML attributes
		TypedArray a = obtainAttributes(context, attrs, R.styleable.ShadowLayout);

		if (a == null) {
			return;
		}

		try {
			cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, getResources().getDimension(R.dimen.shadow_frame_layout_default_corner_radius));
			shadowRadius = a.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, getResources().getDimension(R.dimen.shadow_frame_layout_default_shadow_radius));

			dx = a.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
			dy = a.getDimension(R.styleable.ShadowLayout_sl_dy, 0);

			shadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, getResources().getColor(R.color.shadow_frame_layout_default_shadow_color));
		} finally {
			a.recycle();
		}
	}

	public final TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styleable) {
		return context.obtainStyledAttributes(attrs, styleable, 0, 0);
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Reached when invalidateShadow ran but the size did not change, so onSizeChanged did not
		// redraw.
		if (needsRedraw) {
			needsRedraw = false;
			updateBackground(right - left, bottom - top);
		}
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (w > 0 && h > 0) {
			if (getBackground() == null || redrawOnSizeChange || needsRedraw) {
				if (needsRedraw) {
					// avoid double invocation of updateBackground()
					needsRedraw = false;
				}

				updateBackground(w, h);
			}
		}
	}

	public final void updateBackground(final int w, final int h) {
		// draw shadow bitmap
		Bitmap b = createHalfSizeShadowBitmap(w, h, cornerRadius, shadowRadius, dx, dy, shadowColor);
		setBackground(new BitmapDrawable(getResources(), b));
	}

	public final Bitmap createHalfSizeShadowBitmap(final int width, final int height, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor) {
		// Every value is halved to cut bitmap memory; e.g. a 400x300 view with corner 16 gets a
		// 200x150 bitmap with corner 8, scaled back up by the BitmapDrawable. Odd sizes lose a
		// pixel through integer division.
		return createShadowBitmap(width / 2, height / 2, cornerRadius / 2, shadowRadius / 2, dx / 2, dy / 2, shadowColor);
	}

	public final Bitmap createShadowBitmap(final int w, final int h, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor) {
		// ALPHA_8 stores only one alpha byte per pixel.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);

		Canvas c = new Canvas(b);

		// Inset by the blur radius so the blurred edge stays inside the bitmap.
		RectF shadowRect = new RectF(
				shadowRadius,
				shadowRadius,
				w - shadowRadius,
				h - shadowRadius);

		// Both signs of an offset inset the rectangle by its size on both sides, keeping it
		// centered; the shadow layer then moves the shadow by dx and dy. For h 150, shadowRadius 4
		// and dy 2, top becomes 6 and bottom 144.
		if (dy > 0) {
			shadowRect.top += dy;
			shadowRect.bottom -= dy;
		} else if (dy < 0) {
			shadowRect.top += Math.abs(dy);
			shadowRect.bottom -= Math.abs(dy);
		}
		if (dx > 0) {
			shadowRect.left += dx;
			shadowRect.right -= dx;
		} else if (dx < 0) {
			shadowRect.left += Math.abs(dx);
			shadowRect.right -= Math.abs(dx);
		}

		// Skipped when shown in the layout editor.
		if (!isInEditMode()) {
			shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
		}

		c.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

		return b;
	}

	/**
	 * @param shadowRadius the shadowRadius to set
	 */
	public void setShadowRadius(float shadowRadius) {
		this.shadowRadius = shadowRadius;
		invalidateShadow();
	}
}
