/*
 * Enemy spawned in the top quarter that flies left 6 px per frame, slowing to 2 px while its
 * centre is within 100 px horizontally of the ally's centre.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * 爆撃機（画面の上の方を飛び、自機の上では速度を落として弾を落とす）
 */
public class EnemyType4 extends EnemyBase {

	private Ally_Base mAlly;

	public EnemyType4(Rect screenRect, Context appContext, Ally_Base ally) {
		super(screenRect, appContext);
		mAlly = ally;
		// 画面の上1/4を飛ぶ
		mPosition.y = Random.getInstance().nextInt(Math.max(1, screenRect.bottom / 4 - mSize.mHeight));
		// Needed because the base constructor built the hit rectangle from the earlier height.
		updateHitRect();
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.enemy4_1, 0);
		setImage(appContext.getResources(), R.drawable.enemy4_2, 1);
		setAnimationSpeed(5);
		mEnemyKind = EnemyKind.Type4;
		mPower = 3;
		mScore = 40;
		mBulletFrequency = 40;
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -6;
		mDirection.dy = 0;
		// 自機の真上付近ではゆっくり
		if (mAlly != null && mAlly.getSize() != null
				&& Math.abs(mPosition.x + mSize.mWidth / 2 - (mAlly.getPosition().x + mAlly.getSize().mWidth / 2)) < 100) {
			mDirection.dx = -2;
		}
	}

	@Override
	public void move() {
		calcDirection();
		super.move();
	}
}
