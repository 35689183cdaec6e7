/*
 * A single-image castle scenery piece that moves left like the other scenery pieces. Placed from
 * the screen rectangle, it starts at the right edge at a random height below bottom - 400. A
 * static flag shared by all castles is cleared on release.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 城の背景オブジェクト
 */
public class Castle extends BackPartsBase2 { 

	/**
	 * Static, so one value is shared by every Castle. release sets it to false.
	 */
	public static boolean	mActiveFlg;
	
	/** コンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public Castle(Position position, Context appContext) {
		super(position, appContext);
		// init runs twice. The superclass constructor already dispatched to this override, so this
		// second run re-rolls the random dx and reloads castle1 into frame 0.
		init(appContext);
	}

	/** コンストラクタ
	*  @param screenRect	画面領域
	*  @param appContext	アプリケーションコンテキスト
	*/
	public Castle(Rect screenRect, Context appContext) {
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
		setImage(appContext.getResources(), R.drawable.castle1, 0);
	}

	/**
	 * オブジェクトの解放
	 */	
	@Override
	public void release(){
		mActiveFlg = false;
		if(mImage != null) {
        	CacheImageManager cacheImageManager = CacheImageManager.getObject();

        	if (cacheImageManager == null)
        		recycle();
        	else if (!cacheImageManager.isCacheEnabled(mResID))
        		recycle();
    	}
	}

	/**
	 * A copy of the base cleanup, because BaseObject.recycle is private and cannot be reached from
	 * here.
	 */
	private void recycle() {
		if(mImage != null) {
			for(int i = 0; i < mImage.length; i++) {
				if(mImage[i] != null) {
					if(!mImage[i].isRecycled()){
						mImage[i].recycle();
						mImage[i] = null;
					}
				}
			}
		
	    	mImage = null;
		}
	}

}
