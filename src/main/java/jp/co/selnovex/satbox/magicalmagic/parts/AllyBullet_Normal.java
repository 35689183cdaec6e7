/*
 * Builds the basic forward ally shot: two frames, a start 70% across the ally and centred on its
 * height, direction (20, 0) and power 1.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 
 * ノーマルレーザークラス
 *
 */
public class AllyBullet_Normal extends BulletBase {
	
	/**
	 * コンストラクタ
	 *
	 * @param ally　発射元の機体
	 * @param context　コンテキスト
	 */
	public AllyBullet_Normal(Ally_Base ally, Context context) {
		setAnimationFrame(2);
		int i = 0;
		setImage(context.getResources(), R.drawable.ally_bullet_normal1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_normal2,i++);
		
        // For example, ally x 40 and width 50 give 40 + (int)35.0 = 75; the cast drops any
        // fraction.
        mPosition.x = ally.getPosition().x + (int)(ally.getSize().mWidth * 0.7f);
		mPosition.y = ally.getPosition().y + ally.getSize().mHeight / 2 - getSize().mHeight / 2;
		calcDirection();
		mPower = 1;
		
	}
		
	@Override
	protected void calcDirection() {
		
		mDirection.dx = 20.0f;
		mDirection.dy =  0.0f;
	}
	
}
