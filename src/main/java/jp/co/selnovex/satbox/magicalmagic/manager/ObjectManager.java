/*
 * Holds background parts as one shared instance, capped at MAX_OBJECTS live parts. add asks
 * isAddObject, which counts the non-null slots, and quietly drops a part when five are already
 * held. move and onDraw walk every live slot, and release calls the base release and drops the
 * shared reference.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.parts.BackPartsBase;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * 背景オブジェクト管理メタクラス.
 *
 */
public class ObjectManager extends BaseManager {

	/**
	 * 最大オブジェクト数
	 */
	public static final int MAX_OBJECTS = 5;
	
	/** 唯一のインスタンス. */
	private static ObjectManager mSelf = null;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	private ObjectManager(Context context) {
		super(context);
	}

	/**
	 * 生成.
	 * 
	 * @param context コンテキスト.
	 * @return インスタンス.
	 */
	public static ObjectManager getInstance(Context context) {
		// Created on the first call; later context arguments are ignored.
		if (null == mSelf) mSelf = new ObjectManager(context);
		return mSelf;
	}
	
	/**
	 * オブジェクトの追加.
	 * 
	 * @param backPart 追加する背景オブジェクト.
	 */
	public void add(BackPartsBase backPart) {
		
		// A part offered beyond the limit is discarded without notice to the caller.
		if (isAddObject()) {
			super.addObject(backPart);
		}
	}
	
	/**
	 * オブジェクト追加判定.
	 * 
	 * @return true:追加可能.
	 */
	public boolean isAddObject() {
		
		// Without a slot array nothing is counted and adding is refused.
		if (null != mObject) {
			
			int count = 0;
			
			for (int i = 0; i < mObject.length; i++) {
			
				if (null != mObject[i]) {
					count++;
				}
			}
			
			// Example: four live parts give a count of 4, which is below 5, so one more part is
			// allowed; at five the part is refused.
			if (MAX_OBJECTS > count) return true;
			
		}
		
		return false;
	}

	/**
	 * 移動処理.
	 */
	public void move() {
		if (null == mObject)
			return;
		for (int i = 0; i < mObject.length; i++) {
			if (null == mObject[i])
				continue;
			mObject[i].move();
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
		for (int i = 0; i < mObject.length; i++) {
			if (null == mObject[i])
				continue;
			mObject[i].draw(canvas);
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
		if (null != mSelf) mSelf = null;
	}

}
