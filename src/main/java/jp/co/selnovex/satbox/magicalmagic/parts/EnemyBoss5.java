/*
 * Boss looping states 0,6,1,2,3 over 330 frames at speed 4, firing every 15 frames in state 6;
 * setBoss supplies Boss5, power 80, score 2000.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 中ボス3（状態6で回転する輪）
 */
public class EnemyBoss5 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 120, 25}, {6, 90, 15}, {1, 30, 20}, {2, 45, 30}, {3, 45, 30} };

	public EnemyBoss5(Rect screenRect, Context appContext) {
		super(screenRect, appContext, PATTERN, 4);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.middle3_1, R.drawable.middle3_2, EnemyKind.Boss5, 80, 2000);
	}
}
