/*
 * Builds a shot that flies backward from an ally ship: it loads two animation frames, starts at
 * the ally's x centred on its height, and gets direction (-20, 0) and power 1.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 
 * 後ろ向きレーザークラス
 *
 */
public class AllyBullet_Back extends BulletBase {

	/**
	 * コンストラクタ
	 *
	 * @param ally　発射元の機体
	 * @param context　コンテキスト
	 */
	public AllyBullet_Back(Ally_Base ally, Context context) {
		int i = 0;
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.ally_bullet_back1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_back2,i++);

        mPosition.x = ally.getPosition().x;
		// For example, ally y 100, height 40 and bullet height 10 give 100 + 20 - 5 = 115.
		mPosition.y = ally.getPosition().y + ally.getSize().mHeight / 2 - getSize().mHeight / 2;
		calcDirection();
		mPower = 1;
		
	}
		
	@Override
	protected void calcDirection() {
		
		mDirection.dx = -20.0f;
		mDirection.dy =  0.0f;
	}
	
}
