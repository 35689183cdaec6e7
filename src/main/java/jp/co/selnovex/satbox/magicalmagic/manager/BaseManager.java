/*
 * Base for the game's object managers: a fixed array of 256 slots, where an added object takes the
 * lowest empty slot and a removed one leaves a null gap. deleteObject frees objects that lie
 * wholly outside a screen rectangle, and release frees all of them and drops the array, after
 * which add and delete do nothing. Subclasses supply position, size, shot and drawing.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * マネージャの基底クラス.
 * オブジェクトは固定長の配列で管理し、空きスロットはnull.
 * スロット番号は削除後も変わらない（敵弾は敵のスロット番号をIDに持つ）.
 */
public abstract class BaseManager {

	/** 管理できるオブジェクト数. */
	private static final int MAX_OBJECT = 256;

	/** 管理オブジェクト. */
	protected BaseObject[] mObject;
	/** コンテキスト. */
	protected Context mContext;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	public BaseManager(Context context) {
		mContext = context;
		mObject = new BaseObject[MAX_OBJECT];
	}

	/**
	 * オブジェクトの追加. 最初の空きスロットに入れる. 空きがなければ捨てる.
	 */
	public void addObject(BaseObject object) {
		// A null object is not stored, and when every slot is taken the object is silently
		// dropped.
		if (null == mObject || null == object) return;
		for (int i = 0; i < mObject.length; i++) {
			if (null == mObject[i]) {
				mObject[i] = object;
				return;
			}
		}
	}

	/**
	 * 管理できるオブジェクト数（スロット数）の取得.
	 */
	public int countObject() {
		// Returns the slot capacity, 256, not the number of occupied slots, and 0 after release.
		return (null == mObject) ? 0 : mObject.length;
	}

	/**
	 * 画面外に出たオブジェクトの解放.
	 * 
	 * @param screen 画面領域.
	 */
	public void deleteObject(Rect screen) {
		if (null == mObject || null == screen) return;
		for (int i = 0; i < mObject.length; i++) {
			BaseObject object = mObject[i];
			if (null == object) continue;
			Position pos = object.getPosition();
			Size size = object.getSize();
			// An object without a size is treated as a point at its position.
			int w = (null == size) ? 0 : size.mWidth;
			int h = (null == size) ? 0 : size.mHeight;
			// An object is removed only when it is fully outside. With the screen's left edge at
			// 0, an object at x -40 with width 32 ends at -8 and is removed, while one at x -30
			// reaches 2 and stays.
			if (pos.x + w < screen.left || pos.x > screen.right
					|| pos.y + h < screen.top || pos.y > screen.bottom) {
				object.release();
				mObject[i] = null;
			}
		}
	}

	/**
	 * 効果音の再生.
	 */
	protected void playEffect(EffectSoundFrequency sound) {
		EffectSoundManager.getInstance(mContext).play(sound);
	}

	/**
	 * 解放処理. 全オブジェクトを解放し、配列を破棄する.
	 */
	public void release() {
		if (null == mObject) return;
		for (int i = 0; i < mObject.length; i++) {
			if (null != mObject[i]) mObject[i].release();
			mObject[i] = null;
		}
		// Subclass null checks on mObject rely on this being null after release.
		mObject = null;
	}

	public abstract Position getPosition();

	public abstract void setPosition(Position position);

	public abstract Size getSize();

	public abstract void shot();

	public abstract void onDraw(Canvas canvas);
}
