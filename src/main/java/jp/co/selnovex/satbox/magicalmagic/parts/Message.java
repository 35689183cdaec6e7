/*
 * Floating text that rises 2 px per frame from a copied start point and is drawn yellow at size 24
 * with antialiasing. isShowMessage turns false after 30 calls to move, by which point the text has
 * risen 60 px.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * アイテム取得時に浮かび上がるスコア表示.
 */
public class Message extends BaseObject {

	/** 表示フレーム数. */
	private static final int SHOW_FRAME = 30;

	private Paint mPaint = new Paint();
	private int mCount;

	/**
	 * コンストラクタ.
	 * @param position 表示位置（コピーして使う）
	 * @param context
	 * @param text 表示する文字列
	 */
	public Message(Position position, Context context, String text) {
		mPosition.x = position.x;
		mPosition.y = position.y;
		setMessage(text);
		calcDirection();
		mPaint.setColor(Color.YELLOW);
		mPaint.setTextSize(24);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 移動時の向き算出（上へ昇る）
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = 0;
		mDirection.dy = -2;
	}

	/**
	 * 移動.
	 */
	@Override
	public void move() {
		super.move();
		mCount++;
	}

	/**
	 * 表示中かどうか.
	 */
	public boolean isShowMessage() {
		return mCount < SHOW_FRAME;
	}

	/**
	 * 描画.
	 */
	@Override
	public void draw(Canvas canvas) {
		// drawText treats y as the text baseline, so the glyphs sit above mPosition.y.
		canvas.drawText(mMessage, mPosition.x, mPosition.y, mPaint);
	}
}
