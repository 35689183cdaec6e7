/*
 * Holds on-screen messages as one shared instance, and moves and draws each live message.
 * deleteObject checks every message, and releases and clears the ones that report they are no
 * longer showing. release calls the base release and drops the shared reference.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.parts.Message;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * メタクラス.
 *
 */
public class MessageManager extends BaseManager {

	/** 唯一のインスタンス. */
	private static MessageManager mSelf = null;
	/** コンテキスト. */
	private Context mContext;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	private MessageManager(Context context) {
		super(context);
		// Stored separately so that getContext can return the context this manager was built with.
		mContext = context;
	}

	/**
	 * 生成.
	 * 
	 * @param context コンテキスト.
	 * @return インスタンス.
	 */
	public static MessageManager getInstance(Context context) {
		// Created on the first call; later context arguments are ignored.
		if (null == mSelf)
			mSelf = new MessageManager(context);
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
	 * 移動処理.
	 */
	public void move() {
		if (null == mObject)
			return;
		// Each live message moves once per call, and empty slots are skipped.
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
	 * 表示を終えたメッセージを削除.
	 */
	public void deleteObject() {
		
		if (null == mObject) return;
		
		for (int i = 0; i < mObject.length; i++) {
			
			Message message = (Message)mObject[i];
			if (null != message) {
				// A message whose isShowMessage returns false is released before its slot is
				// cleared, so onDraw stops drawing it.
				if (!message.isShowMessage()) {
					if (null != mObject[i]) mObject[i].release();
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
