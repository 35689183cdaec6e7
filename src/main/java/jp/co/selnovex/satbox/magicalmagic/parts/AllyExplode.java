package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 
 * 味方機の爆発クラス
 *
 */
public class AllyExplode extends ExplodeBase {
							
	/**
	 * Frames 0 to 2 are shown in order and then hold on the last one; mImageListH is the isHyper
	 * variant and must stay the same length.
	 */
	private int[] mImageList = { R.drawable.ally_explode00,
							     R.drawable.ally_explode01,
							     R.drawable.ally_explode02 };
	private int[] mImageListH = { R.drawable.ally_explode00_h,
							     R.drawable.ally_explode01_h,
							     R.drawable.ally_explode02_h };
	private int index;
	private int accelY;     // 重力加速度

	
	/**
	 * Static, so it is shared by every instance. It is set once any explosion falls off the
	 * bottom, and nothing here resets it.
	 */
	static public boolean mEndFlg;
	

	private int frame;
	/**
	 * コンストラクタ
	 *
	 * @param position　初期座標
	 * @param context　コンテキスト
	 */
	public AllyExplode(Position position, Context context,boolean isHyper) {
		super(position, context);
		init(context);

		// The frame count comes from mImageList, so both lists must keep equal lengths or setImage
		// indexing breaks.
		setAnimationFrame(mImageList.length);
		for(int i = 0; i < mImageList.length; i++){
			setImage(context.getResources(), isHyper ? mImageListH[i] : mImageList[i], i);
		}
		setAnimationSpeed(5);

	}

	@Override
	protected void init(Context context) {
		calcDirection();
	}

	/**
	 *
	 * 表示するかどうかを返す
	 * it keeps exploding and return true until it goes off a screen.
	 *
	 * @return 画面を見えているかを返す
	 */
	@Override
	public boolean isShowExplode() {
        // Visible while the top edge is above the stage bottom, so the explosion is kept until it
        // has fully fallen off.
        return !(mPosition.y >= GameActivity.mStageView.getHeight());
    }

	@Override
	protected void calcDirection() {
	}

	@Override
	public void move() {

		super.move();
		
		// Gravity of 1 per step. dy grows each step, so after n steps the fall speed is n plus the
		// initial dy.
		accelY = 1;

		mDirection.dy += accelY;
        mPosition.y += mDirection.dy;
		if(mPosition.y >= GameActivity.mStageView.getHeight()){
			mEndFlg = true;
		}

	}

	@Override
	public void draw(Canvas canvas){
		
		if(null == mImage) return;

		// Advances one image every 5 draw calls; index is clamped so the last frame (2) repeats.
		frame++;
		if(frame % 5 == 0)index++;
		if( index >= (mImageList.length - 1) ){
			index = mImageList.length - 1;
		}
		if( null != mImage[ index ] ){
			if(!mImage[ index ].isRecycled()){
				canvas.drawBitmap(mImage[ index ], mPosition.x, mPosition.y, null);
			}
		}
	}
}
