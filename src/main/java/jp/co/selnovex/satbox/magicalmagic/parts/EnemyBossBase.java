/*
 * Runs a boss in two phases: entry, flying in from the right at 4 px per frame with firing
 * blocked, then an endless loop over PATTERN rows that set the state, its length in frames and the
 * firing interval. State 0 bobs vertically at mSpeed, 2 advances, 3 retreats, others hold still;
 * after each step the boss bounces off the top and bottom and stays between mid-screen and its
 * stop point.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * ボスの基底クラス.
 * 右から発射禁止のまま登場し、止まってから状態（0:上下 1:停止 2:前進 3:後退 6,7:特殊攻撃）を
 * 順に切り替える. 倒されるまで画面内に留まる.
 */
abstract class EnemyBossBase extends EnemyBase {

	/** 状態、続くフレーム数、弾の発射間隔の並び */
	private int[][] mPattern;
	private int mStep;
	private int mCnt;
	private float mSpeed;
	private float mStopX;

	/**
	 * @param pattern	{状態, フレーム数, 発射間隔} の並び
	 * @param speed		移動の速さ
	 */
	EnemyBossBase(Rect screenRect, Context appContext, int[][] pattern, float speed) {
		super(screenRect, appContext);
		mPattern = pattern;
		mSpeed = speed;
		// Stop point 40 px in from the right: with right 800 and width 120 it is 640.
		mStopX = screenRect.right - mSize.mWidth - 40;
		mPosition.y = screenRect.bottom / 2 - mSize.mHeight / 2;
		mShotFlg = true;
		updateHitRect();
	}

	/**
	 * 2枚の画像、種類、パワー、スコアを設定
	 */
	protected void setBoss(Context context, int img1, int img2, EnemyKind kind, int power, int score) {
		setAnimationFrame(2);
		setImage(context.getResources(), img1, 0);
		setImage(context.getResources(), img2, 1);
		setAnimationSpeed(8);
		mEnemyKind = kind;
		mPower = power;
		mScore = score;
	}

	@Override
	public void move() {
		if (mShotFlg) {
			// 登場中
			mDirection.dx = -4;
			mDirection.dy = 0;
			if (mPosition.x + mDirection.dx <= mStopX) {
				mPosition.x = mStopX;
				mShotFlg = false;
				setStep(0);
			}
		} else if (++mCnt >= mPattern[mStep][1]) {
			setStep((mStep + 1) % mPattern.length);
		}
		if (!mShotFlg) {
			switch (mState) {
			case 0:
				mDirection.dx = 0;
				// dy is seeded only when zero, so within state 0 the sign flipped by an edge
				// bounce survives to the next frame.
				if (mDirection.dy == 0) mDirection.dy = mSpeed;
				break;
			case 2:
				mDirection.dx = -mSpeed;
				mDirection.dy = 0;
				break;
			case 3:
				mDirection.dx = mSpeed;
				mDirection.dy = 0;
				break;
			default:
				mDirection.dx = 0;
				mDirection.dy = 0;
				break;
			}
		}
		super.move();
		// 画面内に留める（上下端では折り返す）
		float bottom = mScreenRect.bottom - mSize.mHeight;
		if (mPosition.y < 0 || mPosition.y > bottom) {
			mPosition.y = Math.max(0, Math.min(bottom, mPosition.y));
			mDirection.dy = -mDirection.dy;
		}
		// Keeps x between half the screen width and mStopX, so state 2 halts at mid-screen and
		// state 3 at the stop point.
		if (!mShotFlg) mPosition.x = Math.max(mScreenRect.right / 2, Math.min(mStopX, mPosition.x));
		updateHitRect();
	}

	private void setStep(int step) {
		mStep = step;
		mCnt = 0;
		// The angle restarts at 0 only when coming from a normal state into 6 or 7; going straight
		// from one special state to another keeps it.
		if (mPattern[step][0] >= 6 && mState < 6) mRad = 0;
		mState = mPattern[step][0];
		mBulletFrequency = mPattern[step][2];
	}
}
