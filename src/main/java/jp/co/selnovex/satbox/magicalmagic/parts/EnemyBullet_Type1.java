/*
 * Bullet that starts at the firing enemy's centre and aims at the ally's centre on its first
 * move() or speedUp(), then flies straight at getSpeed(); with no ally it flies left.
 * calcDirection(dx, dy) sets the step directly and counts as aimed.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 敵の弾（自機狙い）
 */
public class EnemyBullet_Type1 extends BulletBase {

	private Ally_Base mAlly;
	/** 向きが決まっているか */
	private boolean mAimed;

	/**
	 * コンストラクタ
	 *
	 * @param ally　狙う自機（null可）
	 * @param enemy　発射元の敵
	 * @param context　コンテキスト
	 */
	public EnemyBullet_Type1(Ally_Base ally, EnemyBase enemy, Context context) {
		mAlly = ally;
		// 発射元の敵の中心から
		mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2;
		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight / 2;
	}

	/**
	 * 自機を狙う（最初の移動時、弾の位置と速度が決まってから）
	 */
	@Override
	protected void calcDirection() {
		if (mAlly == null) {
			mAimed = true;
			mDirection.dx = -getSpeed();
			mDirection.dy = 0;
			return;
		}
		calcDirection(mAlly.getPosition(), mPosition);
	}

	/**
	 * 1フレームの移動量を指定
	 */
	public void calcDirection(float dx, float dy) {
		mAimed = true;
		mDirection.dx = dx;
		mDirection.dy = dy;
	}

	/**
	 * from（弾の左上）から自機の座標targetへ、弾の中心が自機の中心に向かうよう速度getSpeed()で飛ばす
	 */
	public void calcDirection(Position target, Position from) {
		mAimed = true;
		float dx = target.x - from.x;
		float dy = target.y - from.y;
		if (mAlly != null && mAlly.getSize() != null && mSize != null) {
			// Adds half the size difference so the vector joins the two centres; ally at (100,200)
			// 40×40 and bullet at (400,200) 10×10 give dx -285, dy 15.
			dx += (mAlly.getSize().mWidth - mSize.mWidth) / 2;
			dy += (mAlly.getSize().mHeight - mSize.mHeight) / 2;
		}
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// Guards the division below: a distance under 1 px falls back to straight left.
		if (len < 1) {
			dx = -1;
			dy = 0;
			len = 1;
		}
		mDirection.dx = dx / len * getSpeed();
		mDirection.dy = dy / len * getSpeed();
	}

	/**
	 * 速度を倍率で上げる
	 */
	public void speedUp(float factor) {
		// Aim first, or the lazy aim on the next move() would overwrite the scaled step.
		if (!mAimed) calcDirection();
		mDirection.dx *= factor;
		mDirection.dy *= factor;
	}

	@Override
	public void move() {
		if (!mAimed) calcDirection();
		super.move();
	}
}
