/*
 * Boss looping states 0,6,1,7,2,3 over 400 frames at speed 4; since state 1 sits between 6 and 7,
 * the bullet angle restarts at 0 for both; setBoss supplies Boss6, power 100, score 5000.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * ボス3（状態6で渦、状態7で縦3連の弾）
 */
public class EnemyBoss6 extends EnemyBossBase {

	/** {状態, フレーム数, 発射間隔} */
	private static final int[][] PATTERN = { {0, 120, 30}, {6, 60, 3}, {1, 30, 30}, {7, 100, 20}, {2, 45, 30}, {3, 45, 30} };

	public EnemyBoss6(Rect screenRect, Context appContext) {
		super(screenRect, appContext, PATTERN, 4);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setBoss(appContext, R.drawable.boss3_00, R.drawable.boss3_01, EnemyKind.Boss6, 100, 5000);
	}
}
