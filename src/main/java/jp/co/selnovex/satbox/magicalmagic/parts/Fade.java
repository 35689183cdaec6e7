/*
 * Full-screen black overlay whose alpha changes once per move(): down from 255 to 0 as a fade-in,
 * then after setSwitch(true) up to CLEAR_ALPHA; getEnd(0) and getEnd(1) report each finish.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * ステージ開始時の黒画面からのフェードインと、クリア時に画面を暗くするフェード.
 */
public class Fade {

	/** 1フレームの透明度変化. */
	private static final int STEP = 8;
	/** クリア時の暗さ（退場演出が見える程度）. */
	private static final int CLEAR_ALPHA = 128;

	private int mAlpha = 255;
	private boolean mSwitch;
	/** mEnd[0]:フェードイン終了 mEnd[1]:クリア時のフェード終了. */
	private boolean mEnd[] = new boolean[2];
	private Paint mPaint = new Paint();

	/**
	 * コンストラクタ.
	 * @param context
	 */
	public Fade(Context context) {
		mPaint.setColor(Color.BLACK);
	}

	public boolean getEnd(int no) {
		return mEnd[no];
	}

	public boolean getSwitch() {
		return mSwitch;
	}

	/**
	 * クリア時のフェードの開始.
	 */
	public void setSwitch(boolean sw) {
		mSwitch = sw;
	}

	/**
	 * 透明度の更新.
	 */
	public void move() {
		if (!mSwitch) {
			mAlpha -= STEP;
			// 255 minus 8 per call reaches -1 on the 32nd call, which is clamped to 0 and marks
			// the fade-in done.
			if (mAlpha <= 0) {
				mAlpha = 0;
				mEnd[0] = true;
			}
		} else {
			// From 0, 16 calls land exactly on 128; switching earlier starts from the current
			// alpha.
			mAlpha += STEP;
			if (mAlpha >= CLEAR_ALPHA) {
				mAlpha = CLEAR_ALPHA;
				mEnd[1] = true;
			}
		}
	}

	/**
	 * 画面全体に描画.
	 */
	public void draw(Canvas canvas) {
		mPaint.setAlpha(mAlpha);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
	}
}
