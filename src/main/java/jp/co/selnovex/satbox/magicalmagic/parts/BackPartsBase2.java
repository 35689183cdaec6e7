package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * 背景オブジェクトの基底クラス
 */
public class BackPartsBase2 extends BaseObject { 

	/** コンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public BackPartsBase2(Position position, Context appContext) {
		init(appContext);
		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public BackPartsBase2(Rect screenRect, Context appContext) {
		init(appContext);
		mPosition.x = screenRect.right - 1;
		// The random offset is drawn from 0 up to bottom minus 400, so a screen 400 pixels tall or
		// less makes nextInt get a non-positive bound.
		mPosition.y = Random.getInstance().nextInt(screenRect.bottom - 400);
	}

	/**
	 * 初期化処理
	 */	
	protected void init(Context appContext) {
		calcDirection();
	}
	
	/**
	 * 移動時の向き算出
	 */	
	@Override
	protected void calcDirection() {
		// nextInt(2) + 1 gives 1 or 2, so dx is -1 or -2 and every piece moves left.
		mDirection.dx = -1 * (Random.getInstance().nextInt(2) + 1);
		mDirection.dy = 0;
	}
}
