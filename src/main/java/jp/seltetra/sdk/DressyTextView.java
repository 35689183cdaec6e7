/*
 * Draws a TextView's text over a pale rounded panel with a darker rounded frame, inset 6 pixels
 * from the clip bounds.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.TextView;

/**
 * テキストの周りに、枠を付けた外見の TextView です。個別にレイアウトを設定できます。
 *
 */
public class DressyTextView extends TextView {

	/**
	 * コンストラクタ。
	 * @param context Activity
	 */
	public DressyTextView(Context context) {
		super(context);
	}

	/**
	 * Draw
	 * @param canvas Canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn here and again at the end, because the panel fill covers this first
		// pass.
		super.onDraw(canvas);

		Rect bounds = canvas.getClipBounds();
		bounds.top += 6;
		bounds.left += 6;
		bounds.right -= 6;
		bounds.bottom -= 6;

		// The eight values give x and y radii for the four corners, 8 pixels each.
		float fls[] = {8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
		RectF inset = new RectF(2.0f, 2.0f, 2.0f, 2.0f);
		
        ShapeDrawable rrs = new ShapeDrawable(new RoundRectShape(fls, null, null));
        rrs.setBounds(bounds);
        rrs.getPaint().setColor(backColor);
        rrs.draw(canvas);

        // With a 2-pixel inset and matching inner radii, this shape is a ring, so only the frame
        // is painted over the fill.
        rrs = new ShapeDrawable(new RoundRectShape(fls, inset, fls));
        rrs.setBounds(bounds);
        rrs.getPaint().setColor(frameColor);
        rrs.draw(canvas);

        super.onDraw(canvas);	
	}

    final int backColor = Color.argb(255, 0xff, 0xf4, 0xd5);
    final int frameColor = Color.argb(255, 0xff, 0xea, 0xa9);

}
