/*
 * Small explosion that plays the five images of mImageList in order at animation speed 4;
 * ExplodeBase decides how long it stays visible.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 雑魚爆発エフェクト
 */
public class EnemyExplode extends ExplodeBase {

	/**
	 * The frame count is taken from this array's length, so adding an entry lengthens the
	 * animation with no other edit.
	 */
	private int [] mImageList = {
		R.drawable.enemy_explode00,
		R.drawable.enemy_explode01,
		R.drawable.enemy_explode02,
		R.drawable.enemy_explode03,
		R.drawable.explode_dummy
	};

	/** エフェクトコンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public EnemyExplode(Position position, Context appContext) {
		super(position, appContext);

		setAnimationFrame(mImageList.length);
		for(int i = 0; i < mImageList.length; i++) {
			setImage(appContext.getResources(), mImageList[i], i);
		}
		setAnimationSpeed(4);
	}

}
