/*
 * Background pieces that drift left by one pixel per move. Each constructor runs init, which sets
 * the direction, and then places the piece either at the given position or just inside the right
 * screen edge near the bottom.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * 背景オブジェクトの基底クラス
 */
public class BackPartsBase extends BaseObject { 

	/** コンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public BackPartsBase(Position position, Context appContext) {
		init(appContext);
		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public BackPartsBase(Rect screenRect, Context appContext) {
		init(appContext);
		mPosition.x = screenRect.right - 1;
		// Here y = bottom - (height - r), with r between 0 and 99. For example, bottom 480, height
		// 120 and r 30 give 390. getSize() is filled only by setImage, so the init that ran before
		// this line must already have loaded an image.
		mPosition.y = screenRect.bottom - (getSize().mHeight - Random.getInstance().nextInt(100));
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
		mDirection.dx = -1;
		mDirection.dy = 0;
	}
}
