/*
 * Basic enemy that keeps EnemyBase's 5 px-per-frame leftward flight, with one image, Type1, power
 * 1, score 10 and a 60-frame firing interval.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 通常の敵（まっすぐ左へ飛ぶ）
 */
public class EnemyType1 extends EnemyBase {

	public EnemyType1(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setImage(appContext.getResources(), R.drawable.enemy1);
		mEnemyKind = EnemyKind.Type1;
		mPower = 1;
		mScore = 10;
		mBulletFrequency = 60;
	}
}
