/*
 * Destructible box that enters at the screen's right edge at a random height and drifts left 2 px
 * per frame, keeping its hit rectangle in step.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * アイテム箱の基底クラス
 * 画面右端のランダムな高さから左へ流れる. 画像はinitで設定すること.
 */
public class ItemBoxBase extends BaseObject {

	private static final int POWER = 3;		// 耐久力
	private static final int SCORE = 100;	// 破壊時のスコア

	private EnemyKind mItemKind;

	/** コンストラクタ
	 * @param screenRect	画面領域
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ItemBoxBase(Rect screenRect, Context appContext) {
		mPower = POWER;
		mScore = SCORE;
		init(appContext);
		mPosition.x = screenRect.right - 1;
		// The random range is bottom minus box height, exclusive: bottom 480 and height 80 gives y
		// from 0 to 399; if the height reaches bottom, nextInt throws IllegalArgumentException.
		mPosition.y = Random.getInstance().nextInt(screenRect.bottom - getSize().mHeight);
		// Sets the hit rectangle now so it is valid before the first move.
		updateHitRect();
	}

	/**
	 * 初期化処理（サブクラスで画像を設定する）
	 */
	protected void init(Context appContext) {
		calcDirection();
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -2;
		mDirection.dy = 0;
	}

	/**
	 * 移動処理（当たり判定は x, y, 幅, 高さ）
	 */
	@Override
	public void move() {
		super.move();
		updateHitRect();
	}

	/**
	 * Rect.set takes right and bottom, so here they hold width and height, as HitObject.isHit2
	 * expects.
	 */
	private void updateHitRect() {
		mHit.set((int)mPosition.x, (int)mPosition.y, mSize.mWidth, mSize.mHeight);
	}

	public void setItemKind(EnemyKind kind) {
		mItemKind = kind;
	}

	public EnemyKind getItemKind() {
		return mItemKind;
	}
}
