/*
 * Builds a stronger forward ally shot placed like the basic one, with direction (20, 0) and power
 * 2.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 
 * パワーレーザークラス
 *
 */
public class AllyBullet_Power extends BulletBase {
	
	/**
	 * コンストラクタ
	 *
	 * @param ally　発射元の機体
	 * @param context　コンテキスト
	 */
	public AllyBullet_Power(Ally_Base ally, Context context) {
		setAnimationFrame(2);
		int i = 0;
		setImage(context.getResources(), R.drawable.ally_bullet_power1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_power2,i++);
        mPosition.x = ally.getPosition().x + (int)(ally.getSize().mWidth * 0.7f);
		mPosition.y = ally.getPosition().y + ally.getSize().mHeight / 2 - getSize().mHeight / 2;
		calcDirection();
		// Power 2, where each of the other ally shots uses 1.
		mPower = 2;
		
	}
		
	@Override
	protected void calcDirection() {
		
		mDirection.dx = 20.0f;
		mDirection.dy =  0.0f;
	}
	
}
