/*
 * Boss looping states 0,2,1,3 over 280 frames at speed 3 with 20 to 30 frame firing intervals;
 * setBoss supplies Boss2, power 60, score 2000.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * ボス1（拡散弾と自機狙い、状態は動きだけ）
 */
public class EnemyBoss2 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 150, 30}, {2, 45, 30}, {1, 40, 20}, {3, 45, 30} };

	public EnemyBoss2(Rect screenRect, Context appContext) {
		// PATTERN is static because it is passed in the super(...) call, where instance fields
		// cannot yet be used.
		super(screenRect, appContext, PATTERN, 3);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.boss1_00, R.drawable.boss1_01, EnemyKind.Boss2, 60, 2000);
	}
}
