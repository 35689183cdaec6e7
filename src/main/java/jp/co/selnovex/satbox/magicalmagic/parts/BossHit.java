/*
 * A boss hit effect that shows one image at a time in frame 0. On every move it swaps the image
 * for the list entry matching the count from getFrame. Past the end of the list, it stays on the
 * last entry.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * ボス被弾エフェクト
 */
public class BossHit extends ExplodeBase {

	private int [] mImageList = {
		R.drawable.bosshit_1,
		R.drawable.bosshit_2,
		R.drawable.bosshit_3,
		R.drawable.explode_dummy
	};
	
	/**
	 * The context is kept because move reloads images and needs Resources.
	 */
	private Context mContext;
	
	/** エフェクトコンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public BossHit(Position position, Context appContext) {
		super(position, appContext);
		init(appContext);
		
		mContext = appContext;
		setImage(appContext.getResources(), mImageList[0]);
		setShowFrame(mImageList.length);
	}

	/**
	 * 初期化処理
	 */	
	@Override
	protected void init(Context appContext){
		calcDirection();
	}
	
	/**
	 * 移動時の向き算出
	 */	
	@Override
	protected void calcDirection() {
	}
	
	/**
	 * 移動処理（経過フレームに応じて画像を切り替える）
	 */
	@Override
	public void move() {
		super.move();

		Resources res = mContext.getResources();
		// getFrame indexes the list. Once it reaches the list length, the last entry is used, so
		// the effect holds on that image.
		if(mImageList.length > this.getFrame()) {
			// This replaces frame 0 on every move, going through the cache lookup or a fresh
			// decode each time.
			setImage(res, mImageList[this.getFrame()]);
		}
		else {
			setImage(res, mImageList[mImageList.length-1]);
		}
	}

	/**
	 * 描画処理
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
