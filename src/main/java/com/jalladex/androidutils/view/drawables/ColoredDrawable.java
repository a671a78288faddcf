/*
 * Draws one rounded shape filling its bounds in a single colour set at runtime. The corner radius
 * is half the height, so the ends are semicircles whenever the width is at least the height. Alpha
 * and colour filter go into the same paint as the fill colour.
 */
package com.jalladex.androidutils.view.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A rounded shape filled with one colour that the code sets. Layouts name it as a drawable of its
 * own ({@code <com.jalladex.androidutils.view.drawables.ColoredDrawable />}), so each view gets its
 * own instance.
 */
public class ColoredDrawable extends Drawable {

	/**
	 * Anti-aliasing smooths the curved edges; this one paint carries colour, alpha and filter
	 * together.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setFillColor(@ColorInt int color) {
		paint.setColor(color);
		// Asks for a redraw, so a new colour shows without waiting for the view to be invalidated
		// some other way.
		invalidateSelf();
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		// Bounds of 200 × 40 give a radius of 20: a pill with round ends.
		float radius = getBounds().height() / 2f;
		canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Always translucent, since the corners outside the rounded shape are left undrawn.
		return PixelFormat.TRANSLUCENT;
	}
}
