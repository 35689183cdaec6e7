/*
 * Bullet that starts at the firing enemy's centre and flies left at getSpeed() unless
 * calcDirection(dx, dy) replaces its per-frame step.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

/**
 * 敵の弾（直進、または指定の向き）
 */
public class EnemyBullet_Type2 extends BulletBase {

	/**
	 * コンストラクタ
	 *
	 * @param enemy　発射元の敵
	 * @param context　コンテキスト
	 */
	public EnemyBullet_Type2(EnemyBase enemy, Context context) {
		// 発射元の敵の中心から
		mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2;
		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight / 2;
		calcDirection();
	}

	/**
	 * まっすぐ左へ
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = -getSpeed();
		mDirection.dy = 0;
	}

	/**
	 * 1フレームの移動量を指定
	 */
	public void calcDirection(float dx, float dy) {
		// Used as given with no normalising, so the vector's length is the speed.
		mDirection.dx = dx;
		mDirection.dy = dy;
	}
}
