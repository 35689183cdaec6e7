/*
 * A boss explosion effect that plays five images in sequence. The last image is explode_dummy. It
 * loads all frames up front, and BaseObject.draw advances them by its draw counter.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * ボス爆発エフェクト
 */
public class BossExplode extends ExplodeBase {

	private int [] mImageList = {
		R.drawable.boss_explode00,
		R.drawable.boss_explode01,
		R.drawable.boss_explode02,
		R.drawable.boss_explode03,
		R.drawable.explode_dummy
	};
	
	
	/** エフェクトコンストラクタ
	 * @param position	座標設定
	 * @param appContext	アプリケーションコンテキスト
	 */
	public BossExplode(Position position, Context appContext) {
		super(position, appContext);
		init(appContext);
		
		// The frame count must match the list before the loop, or setImage would drop every index
		// past 0.
		setAnimationFrame(mImageList.length);
		for(int i = 0; i < mImageList.length; i++) {
			setImage(appContext.getResources(), mImageList[i], i);
		}
		
		// Each image holds for 5 draw calls, so the five-image cycle takes 25 draws.
		setAnimationSpeed(5);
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
	 * 移動処理
	 */
	@Override
	public void move() {
		super.move();

	}

	/**
	 * 描画処理
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
