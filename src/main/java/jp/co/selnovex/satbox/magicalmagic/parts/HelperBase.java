/*
 * Companion sprite that eases each move() toward a slot 10 px above (index 0) or below the ally,
 * kept on screen, and fires through AllyBulletManager every 10th counted shot() call. Lifetime is
 * a wall-clock deadline from set(), checked by isLife(). The ally is fetched from AllyManager on
 * every call; without it the helper stops and holds fire.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyManager;

/**
 * ヘルパー（自機に付き従って弾を撃つ）
 * index 0 は自機の上、1 は自機の下に付く.
 */
public class HelperBase extends BaseObject {

	private static final int SHOT_FRAME = 10;	// 発射間隔（フレーム）
	private static final int MARGIN = 10;		// 自機との間隔
	private static final int FOLLOW = 4;		// 追従の遅さ（残り距離の1/FOLLOWずつ近づく）

	private Context mContext;
	private Rect mScreenRect;
	private int mIndex;
	private long mEndTime;		// 消える時刻（ミリ秒）
	private int mShotCnt;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param screenRect 画面領域
	 * @param index 0:上 1:下
	 */
	public HelperBase(Context context, Rect screenRect, int index) {
		mContext = context;
		mScreenRect = screenRect;
		mIndex = index;
		setImage(context.getResources(), (index == 0) ? R.drawable.ally_helper1 : R.drawable.ally_helper2);
		Ally_Base ally = AllyManager.getInstance(context).getObject();
		if (ally != null) {
			mPosition.x = ally.getPosition().x;
			mPosition.y = ally.getPosition().y;
		}
	}

	/**
	 * 出現時間の設定（ミリ秒）. 再設定で延長する.
	 */
	public void set(int time) {
		// Replaces the deadline rather than adding to it, so a repeat call gives time ms from now.
		mEndTime = System.currentTimeMillis() + time;
	}

	/**
	 * 生存判定
	 */
	public boolean isLife() {
		return System.currentTimeMillis() < mEndTime;
	}

	@Override
	protected void calcDirection() {
		Ally_Base ally = AllyManager.getInstance(mContext).getObject();
		if (ally == null) {
			mDirection.dx = 0;
			mDirection.dy = 0;
			return;
		}
		float x = ally.getPosition().x;
		float y = (mIndex == 0) ? ally.getPosition().y - mSize.mHeight - MARGIN
				: ally.getPosition().y + ally.getSize().mHeight + MARGIN;
		if (mScreenRect != null) {
			// Keeps the slot on screen, so above an ally at the very top it is pushed down to
			// screenRect.top.
			y = Math.max(mScreenRect.top, Math.min(mScreenRect.bottom - mSize.mHeight, y));
		}
		// Each move covers a quarter of the remaining gap: 80 px becomes steps of 20, then 15,
		// then about 11.
		mDirection.dx = (x - mPosition.x) / FOLLOW;
		mDirection.dy = (y - mPosition.y) / FOLLOW;
	}

	/**
	 * 移動処理（自機を追う）
	 */
	@Override
	public void move() {
		calcDirection();
		super.move();
	}

	/**
	 * 発射処理. 発射間隔ごとに撃ち、自機がバックショットを持っていれば後ろにも撃つ.
	 */
	public void shot() {
		Ally_Base ally = AllyManager.getInstance(mContext).getObject();
		// The counter advances only while an unhit ally exists; the 10th counted call fires and
		// resets it.
		if (ally == null || ally.getHitFlg() || ++mShotCnt < SHOT_FRAME) return;
		mShotCnt = 0;
		AllyBulletManager manager = AllyBulletManager.getInstance(mContext);
		manager.addHelperBullet(this);
		// Bit 4 of the ally's shot flags adds a rear bullet next to the forward one.
		if (4 == (ally.getShot() & 4)) manager.addHelperBulletBack(this);
	}
}
