/*
 * Draws a round close mark in place of a normal button: a white disc, a black disc inset by span,
 * and a white plus rotated 45 degrees into an X, all sized in pixels scaled by
 * Seltetra.scalePixel.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.Button;

public class CloseButton extends Button {
	public CloseButton(Context context, int x, int y) {
		super(context);

		width = Seltetra.scalePixel(x);
		height = Seltetra.scalePixel(y);
		span = Seltetra.scalePixel(4);

		// Clears the default button background so only the drawn mark shows.
		setBackgroundDrawable(null);
		this.setLayoutParams( new ViewGroup.LayoutParams(width, height));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so button text is never drawn; span serves as both the ring
		// thickness and the stroke width.
		Paint paintW = new Paint();
		paintW.setColor(Color.WHITE);
		paintW.setStrokeWidth(span);
		paintW.setAntiAlias(true);
		
		Paint paintB = new Paint();
		paintB.setColor(Color.BLACK);
		paintB.setAntiAlias(true);

		// The rotation turns the plus drawn below into an X; save and restore keep it to this
		// button.
		canvas.save();
		canvas.rotate(45.f, width/2, height/2);
		canvas.drawCircle(width/2, height/2, width/2, paintW);
		canvas.drawCircle(width/2, height/2, width/2 - span, paintB);

		// Each arm spans the middle half; at 40 pixels wide it runs from 10 to 30.
		canvas.drawLine(width/4, height/2, width/4*3, height/2, paintW);
		canvas.drawLine(width/2, height/4, width/2, height/4*3, paintW);
		
		canvas.restore();
	}

	private int width;
	private int height;
	private int span;
}
