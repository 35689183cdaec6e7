/*
 * Small item box: ItemBoxBase behaviour with a two-frame animation at speed 7.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * アイテム箱（小）
 */
public class ItemBox2 extends ItemBoxBase {

	/** コンストラクタ
	 * @param screenRect	画面領域
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ItemBox2(Rect screenRect, Context appContext) {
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
		setImage(appContext.getResources(), R.drawable.itembox_small01, 0);
		setImage(appContext.getResources(), R.drawable.itembox_small02, 1);
		setAnimationSpeed(7);
	}
}
