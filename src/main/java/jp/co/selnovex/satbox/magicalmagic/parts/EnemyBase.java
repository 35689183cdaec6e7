/*
 * Common enemy setup and movement: the constructor stores the screen, runs the overridable init so
 * a subclass can load images and stats, then places the enemy at the right edge at a random
 * height. By default it steps 5 px left per move() with no vertical drift and refreshes its hit
 * rectangle after every step. Frame counter, firing interval, no-fire flag and bullet angle are
 * exposed for callers to read and update.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.event.BossDefeatListener;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * 敵の基底クラス
 * init(サブクラスで画像・種類・パワー・スコアを設定)の後、画面右端のランダムな高さに置く.
 * 当たり判定は x, y, 幅, 高さ で move() ごとに更新する.
 */
public class EnemyBase extends BaseObject {

	protected Rect				mScreenRect;			// 画面領域
	protected EnemyKind			mEnemyKind;				// 敵の種類
	protected int				mBulletFrequency = 30;	// 弾の発射間隔（フレーム）
	protected int				mFrmCnt;				// 前回発射からのフレーム数
	protected boolean			mShotFlg;				// true:発射禁止
	protected int				mState;					// 状態（ボスの行動パターン）
	protected double			mRad;					// 弾の回転角
	private BossDefeatListener	mBossDefeatListener;	// ボス撃破イベント

	/** コンストラクタ
	 * @param screenRect	画面領域
	 * @param appContext	アプリケーションコンテキスト
	 */
	public EnemyBase(Rect screenRect, Context appContext) {
		// Assigned before init() because a subclass's init or calcDirection may read it, as
		// EnemyType5's calcDirection does.
		mScreenRect = screenRect;
		// init() must give the enemy its image here, since mSize is read on the next lines to
		// place it.
		init(appContext);
		mPosition.x = screenRect.right - 1;
		// The bound is screen bottom minus the enemy's height, so the sprite is placed using its
		// full height.
		mPosition.y = Random.getInstance().nextInt(screenRect.bottom - mSize.mHeight);
		updateHitRect();
	}

	/**
	 * 初期化処理（サブクラスで画像等を設定する）
	 */
	protected void init(Context appContext) {
		calcDirection();
	}

	/**
	 * 移動時の向き算出（左へ進む）
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = -5;
		mDirection.dy = 0;
	}

	/**
	 * 移動処理
	 */
	@Override
	public void move() {
		super.move();
		updateHitRect();
	}

	/**
	 * 当たり判定の更新（left=x, top=y, right=幅, bottom=高さ）
	 */
	protected void updateHitRect() {
		mHit.set((int)mPosition.x, (int)mPosition.y, mSize.mWidth, mSize.mHeight);
	}

	public EnemyKind getEnemyKind() {
		return mEnemyKind;
	}

	public int getBulletFrequency() {
		return mBulletFrequency;
	}

	public void setBulletFrequency(int frequency) {
		mBulletFrequency = frequency;
	}

	public void addFrmCnt() {
		mFrmCnt++;
	}

	public int getFrmCnt() {
		return mFrmCnt;
	}

	public void setFrmCnt(int cnt) {
		mFrmCnt = cnt;
	}

	/**
	 * 発射禁止フラグ取得（true:発射しない）
	 */
	public boolean getShotFlg() {
		return mShotFlg;
	}

	public int getState() {
		return mState;
	}

	public double getRad() {
		return mRad;
	}

	public void addRad(double rad) {
		mRad += rad;
	}

	public void setBossDefeatListener(BossDefeatListener listener) {
		mBossDefeatListener = listener;
	}

	public BossDefeatListener getBossDefeatListener() {
		return mBossDefeatListener;
	}
}
