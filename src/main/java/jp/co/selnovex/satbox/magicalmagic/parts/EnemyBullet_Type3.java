package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * ボス4の弾（画面の上下端から、直進と自機狙いの対）
 */
public class EnemyBullet_Type3 extends BulletBase {

	/**
	 * コンストラクタ
	 *
	 * @param ally　自機
	 * @param enemy　発射元の敵
	 * @param context　コンテキスト
	 */
	public EnemyBullet_Type3(Ally_Base ally, EnemyBase enemy, Context context) {
		mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2;
		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight / 2;
		calcDirection();
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -getSpeed();
		mDirection.dy = 0;
	}

	/**
	 * 向き算出
	 *
	 * @param variant　0:端に沿って直進 1:fromからtargetを狙う
	 * @param start　発射位置
	 * @param target　狙う座標
	 * @param from　狙う基準の座標
	 */
	public void calcDirection(int variant, Position start, Position target, Position from) {
		setPosition(start);
		// Resets to straight left first, so variant 0 keeps that direction.
		calcDirection();
		if (variant == 0) return;
		float dx = target.x - from.x;
		float dy = target.y - from.y;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// If target and from are under 1 px apart, the bullet keeps straight left instead of
		// dividing by a near-zero length.
		if (len >= 1) {
			mDirection.dx = dx / len * getSpeed();
			mDirection.dy = dy / len * getSpeed();
		}
	}
}
