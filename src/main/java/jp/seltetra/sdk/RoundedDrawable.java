/*
 * Paints a rounded rectangle in two passes on the canvas it is given: a fill in the base color,
 * then a border-colored ring over the same area, both with 8-pixel corners and optionally shrunk
 * by padding.
 */
package jp.seltetra.sdk;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * フチに線を引いた角丸長方形を描画する
 *
 */
public class RoundedDrawable extends ShapeDrawable {
	private int baseColor;
	private int borderColor;
	private RectF baseBorder;
	private RectF basePadding;
	
	RoundedDrawable(int baseColor, int borderColor, RectF border, RectF padding) {
		this.baseColor = baseColor;
		this.borderColor = borderColor;
		this.baseBorder = border;
		this.basePadding = padding;
	}
	
	@Override public void draw(Canvas c) {
		// Sizes come from the canvas clip, not this drawable's bounds; the compound assignments
		// truncate the float padding, so a top of 10 plus 2.7 becomes 12.
		Rect bounds = c.getClipBounds();
		float[] radius = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 };
		
		if (basePadding != null) {
			bounds.top += basePadding.top;
			bounds.left += basePadding.left;
			bounds.right -= basePadding.right;
			bounds.bottom -= basePadding.bottom;
		}
		
		ShapeDrawable base = new ShapeDrawable(new RoundRectShape(radius, null, null));
		base.setBounds(bounds);
		base.getPaint().setColor(baseColor);
		base.draw(c);
		
		// baseBorder gives the ring's inner-edge inset from the outer edge, and the inner corners
		// reuse the same radii.
		ShapeDrawable border = new ShapeDrawable(new RoundRectShape(radius, this.baseBorder, radius));
		border.setBounds(bounds);
		border.getPaint().setColor(borderColor);
		border.draw(c);
	}
}
