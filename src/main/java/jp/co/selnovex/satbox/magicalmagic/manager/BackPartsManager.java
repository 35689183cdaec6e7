/*
 * A singleton manager with no drawing, position, size or shot of its own; it only uses the base
 * slot array to hold and release objects. release clears the instance so the next getInstance
 * creates a new one.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * 背景パーツ管理メタクラス.
 */
public class BackPartsManager extends BaseManager {

	/** 唯一のインスタンス. */
	private static BackPartsManager mSelf = null;

	private BackPartsManager(Context context) {
		super(context);
	}

	/**
	 * 生成.
	 */
	public static BackPartsManager getInstance(Context context) {
		if (null == mSelf) mSelf = new BackPartsManager(context);
		return mSelf;
	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public void setPosition(Position position) {
	}

	@Override
	public Size getSize() {
		return null;
	}

	@Override
	public void shot() {
	}

	@Override
	public void onDraw(Canvas canvas) {
	}

	@Override
	public void release() {
		super.release();
		mSelf = null;
	}
}
