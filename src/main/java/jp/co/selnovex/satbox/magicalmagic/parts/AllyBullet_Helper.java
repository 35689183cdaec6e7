/*
 * Builds a forward shot for a helper: two animation frames, horizontally centred on the helper at
 * its top edge, direction (20, 0) and power 1.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 
 * ヘルパー用レーザークラス
 *
 */
public class AllyBullet_Helper extends BulletBase {
	
	/**
	 * コンストラクタ
	 *
	 * @param helper　発射元のヘルパー
	 * @param context　コンテキスト
	 */
	public AllyBullet_Helper(HelperBase helper, Context context) {
		setAnimationFrame(2);
		int i = 0;
		setImage(context.getResources(), R.drawable.ally_bullet_normal1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_normal2,i++);

        // For example, helper x 50, width 32 and bullet width 16 give 50 + 16 - 8 = 58.
        mPosition.x = helper.getPosition().x + helper.getSize().mWidth / 2 - getSize().mWidth /2;
		mPosition.y = helper.getPosition().y;
		calcDirection();
		mPower = 1;
		
	}
		
	@Override
	protected void calcDirection() {
		
		mDirection.dx = 20.0f;
		mDirection.dy =  0.0f;
	}
	
}
