/*
 * Stationary effect base: each move() advances BaseObject's animation and the elapsed count, and
 * isShowExplode ends the effect after a fixed length or one animation cycle.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 爆発エフェクトの基底クラス
 */
public class ExplodeBase extends BaseObject {

	private int mExplodeFrame = -1;		// 経過フレーム（最初のmoveで0）
	private int mShowFrame = 0;			// 表示フレーム数（0:アニメーション1周）
	private int mSpeed = 1;				// アニメーションスピード

	/** コンストラクタ
	 * @param position	座標設定（値をコピーする）
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ExplodeBase(Position position, Context appContext) {
		// Copies the coordinates, so later changes to the caller's Position do not move the
		// effect.
		mPosition.x = position.x;
		mPosition.y = position.y;
		init(appContext);
	}

	/**
	 * 初期化処理
	 */
	protected void init(Context appContext) {
		calcDirection();
	}

	/**
	 * 移動時の向き算出
	 */
	@Override
	protected void calcDirection() {
	}

	@Override
	public void setAnimationSpeed(int animSpeed) {
		super.setAnimationSpeed(animSpeed);
		// Non-positive speeds reach the base but are not recorded, leaving the previous value (1
		// at first) for the length.
		if (animSpeed > 0) mSpeed = animSpeed;
	}

	/**
	 * 表示フレーム数設定
	 */
	public void setShowFrame(int frame) {
		mShowFrame = frame;
	}

	/**
	 * 経過フレーム取得
	 */
	public int getFrame() {
		return mExplodeFrame;
	}

	/**
	 * 表示中か（表示フレーム数未設定ならアニメーション1周分）
	 */
	public boolean isShowExplode() {
		// The default length is mFrame × speed; with mShowFrame 30 it shows for elapsed counts -1
		// through 29.
		int show = (mShowFrame > 0) ? mShowFrame : mFrame * mSpeed;
		return mExplodeFrame < show;
	}

	/**
	 * 移動処理
	 */
	@Override
	public void move() {
		super.move();
		mExplodeFrame++;
	}
}
