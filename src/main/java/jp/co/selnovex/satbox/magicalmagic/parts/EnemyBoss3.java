/*
 * Boss looping states 0,6,2,3,1 over 320 frames at speed 3, firing every 20 frames in state 6;
 * setBoss supplies Boss3, power 60, score 1500.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 中ボス2（状態6で12方向の輪）
 */
public class EnemyBoss3 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 120, 25}, {6, 80, 20}, {2, 45, 30}, {3, 45, 30}, {1, 30, 20} };

	public EnemyBoss3(Rect screenRect, Context appContext) {
		super(screenRect, appContext, PATTERN, 3);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.middle2_1, R.drawable.middle2_2, EnemyKind.Boss3, 60, 1500);
	}
}
