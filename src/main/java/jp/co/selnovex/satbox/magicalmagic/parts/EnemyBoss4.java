/*
 * Boss looping states 0,1,6,2,3 over 360 frames at speed 3, firing every 4 frames in state 6;
 * setBoss supplies Boss4, power 80, score 3000.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * ボス2（状態6で逆回りの渦、上下端からの弾）
 */
public class EnemyBoss4 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 150, 35}, {1, 30, 30}, {6, 90, 4}, {2, 45, 35}, {3, 45, 35} };

	public EnemyBoss4(Rect screenRect, Context appContext) {
		super(screenRect, appContext, PATTERN, 3);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.boss2_00, R.drawable.boss2_01, EnemyKind.Boss4, 80, 3000);
	}
}
