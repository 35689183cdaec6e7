/*
 * Keeps the player character in slot 0 of the base manager's array and forwards position, size,
 * image and shield calls to it, returning null or 0 when none is set. It also owns shot timing:
 * setShot records whether a touch is held, and isShot, called once per frame, counts frames and
 * fires whenever the count reaches the shot interval. A lazily created static instance is shared
 * until release clears it.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * 自機管理メタクラス. 自機はスロット0に1機だけ持つ.
 */
public class AllyManager extends BaseManager {

	/** 発射間隔の最小フレーム数（最速）. */
	private static final int SHOT_MIN_FRAME = 5;
	/** 発射間隔の最大フレーム数（最遅）. */
	private static final int SHOT_MAX_FRAME = 9;
	/** 自機アニメーションの切替フレーム数. */
	private static final int ANIM_FRAME = 5;

	/** 唯一のインスタンス. */
	private static AllyManager mSelf = null;

	private int mShotSpeed;					// 発射間隔（フレーム）
	private int mShotCnt;					// 前回発射からのフレーム数
	private boolean mShot;					// 発射フラグ（タッチ中）
	private Position mTouchPosition;		// タッチ位置
	private boolean mCardExpFlg;			// カード解放アニメ中
	private int mAnimCnt;					// アニメーション用カウンタ

	private AllyManager(Context context) {
		super(context);
		mShotSpeed = SHOT_MAX_FRAME;
		// Starting the counter at the interval lets the first touched frame fire at once: the
		// counter becomes 10, which is at least 9.
		mShotCnt = SHOT_MAX_FRAME;
		mShot = false;
		mTouchPosition = new Position();
		mCardExpFlg = false;
	}

	/**
	 * 生成.
	 */
	public static AllyManager getInstance(Context context) {
		// The context from the first call is kept for the life of the instance, and contexts
		// passed later are ignored.
		if (null == mSelf) mSelf = new AllyManager(context);
		return mSelf;
	}

	/**
	 * 発射間隔の最小フレーム数.
	 */
	public static int GetShotMinFrame() {
		return SHOT_MIN_FRAME;
	}

	/**
	 * 自機の登録. 既にいれば置き換える.
	 */
	@Override
	public void addObject(BaseObject object) {
		// After release the array is null and the add is dropped; otherwise slot 0 is simply
		// overwritten, even with null.
		if (null == mObject) return;
		mObject[0] = object;
	}

	/**
	 * 自機の取得.
	 */
	public Ally_Base getObject() {
		return (null == mObject) ? null : (Ally_Base) mObject[0];
	}

	@Override
	public Position getPosition() {
		Ally_Base ally = getObject();
		return (null == ally) ? null : ally.getPosition();
	}

	@Override
	public void setPosition(Position position) {
		move(position);
	}

	@Override
	public Size getSize() {
		Ally_Base ally = getObject();
		return (null == ally) ? null : ally.getSize();
	}

	/**
	 * 自機の移動.
	 */
	public void move(Position position) {
		Ally_Base ally = getObject();
		if (null != ally) ally.setPosition(position);
	}

	/**
	 * 自機の画像状態設定.
	 * 
	 * @param res リソース.
	 * @param state 1:正面 2:下 4:上 8:シールド 0x10:ナイトメア 0:ダミー.
	 */
	public void setImage(Resources res, int state) {
		Ally_Base ally = getObject();
		if (null != ally) ally.setAllyState(res, state);
	}

	/**
	 * 耐久力の取得.
	 */
	public int getShield() {
		Ally_Base ally = getObject();
		return (null == ally) ? 0 : ally.getPower();
	}

	/**
	 * 耐久力の設定.
	 */
	public void setShield(int shield) {
		Ally_Base ally = getObject();
		if (null != ally) ally.setShield(shield);
	}

	/**
	 * 発射間隔の取得.
	 */
	public int getShotSpeed() {
		return mShotSpeed;
	}

	/**
	 * 発射間隔の設定. SHOT_MIN_FRAME～SHOT_MAX_FRAMEに収める.
	 */
	public void setShotSpeed(int speed) {
		// Clamps to 5 through 9, so 3 becomes 5, 12 becomes 9 and 7 stays 7; a smaller value means
		// faster firing.
		mShotSpeed = Math.max(SHOT_MIN_FRAME, Math.min(SHOT_MAX_FRAME, speed));
	}

	/**
	 * 発射フラグの設定.
	 */
	public void setShot(boolean shot) {
		mShot = shot;
	}

	/**
	 * 発射判定. 毎フレーム呼ばれ、タッチ中は発射間隔ごとにtrueを返す.
	 */
	public boolean isShot() {
		// The counter advances even while no touch is held, so a touch after an idle spell fires
		// on its first frame. With an interval of 5 a held touch fires on every fifth call: the
		// counter runs 1 to 5, fires, and resets to 0.
		mShotCnt++;
		if (mShot && mShotCnt >= mShotSpeed) {
			mShotCnt = 0;
			return true;
		}
		return false;
	}

	public Position getTouchPosition() {
		return mTouchPosition;
	}

	public void setTouchPosition(Position position) {
		// Copies the coordinates into the held Position instead of keeping the caller's object,
		// and getTouchPosition returns that one object every time.
		mTouchPosition.set(position.x, position.y);
	}

	/**
	 * 耐久力が減ったらカード解放アニメを開始する.
	 */
	public void checkSubShield(Canvas canvas) {
		Ally_Base ally = getObject();
		// Takes the player's subShield flag once and turns it into the card animation flag, which
		// stays on until setCardExpFlg clears it; the canvas is not used.
		if (null != ally && ally.getSubShield()) {
			ally.setSubShield(false);
			mCardExpFlg = true;
		}
	}

	public boolean getCardExpFlg() {
		return mCardExpFlg;
	}

	/**
	 * カード解放アニメの終了.
	 */
	public void setCardExpFlg() {
		mCardExpFlg = false;
	}

	@Override
	public void shot() {
	}

	/**
	 * 自機の描画. アニメーションを進める.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Ally_Base ally = getObject();
		if (null == ally) return;
		// On every fifth frame the player's current state is applied again, which moves its
		// animation on; the counter is never reset.
		if (++mAnimCnt % ANIM_FRAME == 0) {
			ally.setAllyState(mContext.getResources(), ally.getAllyState());
		}
		ally.draw(canvas);
	}

	@Override
	public void release() {
		super.release();
		// Clearing the static reference makes the next getInstance build a new manager with a
		// fresh array.
		mSelf = null;
	}
}
