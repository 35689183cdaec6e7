/*
 * Builds a backward shot for a helper: two animation frames, horizontally centred on it, direction
 * (-20, 0) and power 1.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 後方へのヘルパーレーザークラス
 *
 */
public class AllyBullet_HelperBack extends BulletBase {
	
	
	/**
	 * コンストラクタ
	 *
	 * @param helper　発射元のヘルパー
	 * @param context　コンテキスト
	 */
	public AllyBullet_HelperBack(HelperBase helper, Context context) {
		int i = 0;
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.ally_bullet_back1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_back2,i++);

        mPosition.x = helper.getPosition().x + helper.getSize().mWidth / 2 - getSize().mWidth /2;
		// The bullet's own height is not subtracted here, so its top edge, not its centre, sits at
		// the helper's mid-height.
		mPosition.y = helper.getPosition().y + helper.getSize().mHeight / 2;
		
		calcDirection();
		mPower = 1;
		
	}
		
	@Override
	protected void calcDirection() {
		
		mDirection.dx = -20.0f;
		mDirection.dy =  0.0f;
	}
	
}
