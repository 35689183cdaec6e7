/*
 * Keeps the explosion effects that the collision checks in other managers add, as one shared
 * instance, and moves and draws them each frame. An effect is dropped either by move, when it
 * reaches the bottom edge of the stage view, or by deleteObject, once the effect reports that it
 * is no longer showing.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.parts.ExplodeBase;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * メタクラス.
 *
 */
public class ExplodeManager extends BaseManager {

	/** 唯一のインスタンス. */
	private static ExplodeManager mSelf = null;
	/** コンテキスト. */
	private Context mContext;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	private ExplodeManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 生成.
	 * 
	 * @param context コンテキスト.
	 * @return インスタンス.
	 */
	public static ExplodeManager getInstance(Context context) {
		// Created on the first call; context arguments passed on later calls are ignored.
		if (null == mSelf) mSelf = new ExplodeManager(context);
		return mSelf;
	}

	/**
	 * コンテキストの取得.
	 * 
	 * @return コンテキスト.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 移動処理. 画面下端を越えたものは削除する.
	 */
	public void move() {
		if (null == mObject) return;
		int length = mObject.length;
		for (int i = 0; i < length; i++) {
			if (null == mObject[i]) continue;
			
			// Each effect moves before its position is tested, so an effect that moves to or past
			// the stage view's height is dropped in that same frame.
			mObject[i].move();
			Position pos = mObject[i].getPosition();
			if (pos.y >= GameActivity.mStageView.getHeight())
				mObject[i] = null;
		}
	}

	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#getPosition
	 */
	@Override
	public Position getPosition() {
		return null;
	}

	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#setPosition
	 */
	@Override
	public void setPosition(Position position) {
	}

	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#getSize
	 */
	@Override
	public Size getSize() {
		return null;
	}

	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#shot
	 */
	@Override
	public void shot() {
	}

	/**
	 * オーバーライドメソッド.描画処理.
	 * @see BaseManager#onDraw
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (null == mObject)
			return;
		int length = mObject.length;
		for (int i = 0; i < length; i++) {
			if (null == mObject[i])
				continue;
			mObject[i].draw(canvas);
		}
	}
	
	/**
	 * 表示を終えた爆発オブジェクトを削除.
	 */
	public void deleteObject() {
		
		if (null == mObject) return;
		
		int length = mObject.length;
		for (int i = 0; i < length; i++) {
			
			ExplodeBase effect = (ExplodeBase)mObject[i];
			if (null != effect) {
				// Effects whose isShowExplode returns false have their slots cleared, so onDraw no
				// longer draws them.
				if (!effect.isShowExplode()) {
					mObject[i] = null;
				}
			}
		}
	}

	/**
	 * オーバーライドメソッド.解放処理.
	 * @see BaseManager#release
	 */
	@Override
	public void release() {
		super.release();
		// Clearing the shared reference makes the next getInstance build a new manager.
		if (null != mSelf)
			mSelf = null;

	}

}
