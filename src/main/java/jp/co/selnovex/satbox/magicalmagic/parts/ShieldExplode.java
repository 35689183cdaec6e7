/*
 * Hit effect for when the shield absorbs damage, playing four listed frames in order at animation
 * speed 3.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 被弾時（シールドで耐えた時）のエフェクト
 */
public class ShieldExplode extends ExplodeBase {

	private int [] mImageList = {
		R.drawable.bosshit_1,
		R.drawable.bosshit_2,
		R.drawable.bosshit_3,
		R.drawable.explode_dummy
	};

	/** エフェクトコンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ShieldExplode(Position position, Context appContext) {
		super(position, appContext);

		// The frame count is taken from mImageList, so the list alone decides how long the effect
		// runs at this speed.
		setAnimationFrame(mImageList.length);
		for(int i = 0; i < mImageList.length; i++) {
			setImage(appContext.getResources(), mImageList[i], i);
		}
		setAnimationSpeed(3);
	}

}
