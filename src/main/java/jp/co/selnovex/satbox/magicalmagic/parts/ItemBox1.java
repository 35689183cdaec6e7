/*
 * Large item box: ItemBoxBase behaviour with a two-frame animation at speed 7.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * アイテム箱（大）
 */
public class ItemBox1 extends ItemBoxBase {

	/** コンストラクタ
	 * @param screenRect	画面領域
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ItemBox1(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	/**
	 * 初期化処理
	 */
	@Override
	protected void init(Context appContext) {
		// Runs inside the ItemBoxBase constructor before its positioning code, so it must not use
		// fields declared in this class.
		super.init(appContext);

		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.itembox_big01, 0);
		setImage(appContext.getResources(), R.drawable.itembox_big02, 1);
		setAnimationSpeed(7);
	}
}
