/*
 * Boss looping states 0,1,6,2,3 over 330 frames at speed 3, firing every 4 frames in state 6;
 * setBoss supplies Boss1, power 40, score 1000.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 中ボス1（状態6で回転する弾）
 */
public class EnemyBoss1 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 120, 25}, {1, 30, 20}, {6, 90, 4}, {2, 45, 30}, {3, 45, 30} };

	public EnemyBoss1(Rect screenRect, Context appContext) {
		super(screenRect, appContext, PATTERN, 3);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.middle1_1, R.drawable.middle1_2, EnemyKind.Boss1, 40, 1000);
	}
}
