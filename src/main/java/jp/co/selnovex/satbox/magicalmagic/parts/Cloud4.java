package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 雲の背景オブジェクト
 */
public class Cloud4 extends BackPartsBase2 { 

	/** コンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public Cloud4(Position position, Context appContext) {
		super(position, appContext);
		// init runs a second time here, which picks a new random speed and reloads the same image.
		init(appContext);
	}

	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public Cloud4(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
		init(appContext);
	}

	/**
	 * 初期化処理
	 */	
	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		
		setAnimationFrame(1);
		setImage(appContext.getResources(), R.drawable.cloud4, 0);
	}

}
