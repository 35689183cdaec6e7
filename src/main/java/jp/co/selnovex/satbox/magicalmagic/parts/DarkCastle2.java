/*
 * Single-frame background part showing castle3 that lowers a class-wide flag when released.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * ダークキャッスル（ナイトメア）の背景オブジェクト
 */
public class DarkCastle2 extends BackPartsBase2 { 

	/**
	 * Static, so shared by every instance; in this class only release() writes it, setting it
	 * false before the base release runs.
	 */
	public static boolean	mActiveFlg;
	
	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public DarkCastle2(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	/**
	 * 初期化処理
	 */	
	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		
		setAnimationFrame(1);
		setImage(appContext.getResources(), R.drawable.castle3, 0);
	}

	/**
	 * オブジェクトの解放（次の城を出せるようにする）
	 */	
	@Override
	public void release(){
		mActiveFlg = false;
		super.release();
	}

}
