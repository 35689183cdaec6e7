/*
 * Background part showing the cloud7 image, with no behaviour beyond its base class.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 雲の背景オブジェクト
 */
public class Cloud7 extends BackPartsBase2 { 

	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public Cloud7(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	/**
	 * 初期化処理
	 */	
	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		
		// A single animation frame is set after the base init has run, and then frame 0 of the
		// drawable.
		setAnimationFrame(1);
		setImage(appContext.getResources(), R.drawable.cloud7, 0);
	}

}
