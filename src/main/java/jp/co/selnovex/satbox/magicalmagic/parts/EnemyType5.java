/*
 * Enemy that flies left 4 px per frame, halts once x is within two thirds of the screen width,
 * holds for STAY_FRAME frames, then carries on left.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 周りに打つ敵（画面の右2/3で止まって撃ち、しばらくして左へ去る）
 */
public class EnemyType5 extends EnemyBase {

	/** 停止しているフレーム数 */
	private static final int STAY_FRAME = 90;
	/**
	 * Frames spent stopped; once it reaches 90 the stop test fails from then on and the enemy
	 * leaves.
	 */
	private int mStay;

	public EnemyType5(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.enemy5_1, 0);
		setImage(appContext.getResources(), R.drawable.enemy5_2, 1);
		setAnimationSpeed(5);
		mEnemyKind = EnemyKind.Type5;
		mPower = 4;
		mScore = 50;
		mBulletFrequency = 30;
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -4;
		mDirection.dy = 0;
		// With right 900 the stop line is x ≤ 600; the integer expression multiplies before
		// dividing.
		if (mPosition.x <= mScreenRect.right * 2 / 3 && mStay < STAY_FRAME) {
			mDirection.dx = 0;
			mStay++;
		}
	}

	@Override
	public void move() {
		calcDirection();
		super.move();
	}
}
