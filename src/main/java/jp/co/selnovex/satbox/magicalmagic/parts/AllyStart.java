/*
 * Plays the ally's entrance and exit: move slides the sprite in from the left along a sine curve,
 * and after setSwitch slides it from x 300 out to the stage's right edge. draw picks a sprite
 * frame from the current x, spawns pairs of Star effects as x crosses set bands, and moves and
 * draws those stars. The caller reads getEnd(0) and getEnd(1) to learn when each slide is done and
 * must call setSwitch between them.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 
 * 味方機の登場演出クラス
 *
 */
public class AllyStart extends ExplodeBase {

	/**
	 * Frames 0 to 4 follow the slide-in distance; mImageListH must match in length for the isHyper
	 * path.
	 */
	private int[] mImageList = { R.drawable.ally_start1,
	                             R.drawable.ally_start2,
	                             R.drawable.ally_start3,
	                             R.drawable.ally_start4,
	                             R.drawable.ally_start5 };
	private int[] mImageListH = { R.drawable.ally_start1_h,
			                      R.drawable.ally_start2_h,
			                      R.drawable.ally_start3_h,
			                      R.drawable.ally_start4_h,
			                      R.drawable.ally_start5_h };
	private int index;
	/**
	 * Angle in degrees driving x: 0 to 90 while entering, 270 to 360 while leaving.
	 */
	private double mTheta;
	private boolean mSwitch;
	/**
	 * Slot 0 is set when the entry slide ends, slot 1 when the exit slide ends.
	 */
	private boolean mEnd[];
	private Star[] mStar;
	/**
	 * Flag k guards stars 2k and 2k+1, so each pair spawns once per band until its stars end.
	 */
	private boolean mStarFlg[]; 
	private Context mContext;
	/**
	 * コンストラクタ
	 *
	 * @param position　初期座標
	 * @param context　コンテキスト
	 */
	public AllyStart(Position position, Context context,boolean isHyper) {
		
		super(position, context);
		init(context);

		setAnimationFrame(mImageList.length);
		for(int i = 0; i < mImageList.length; i++){
			setImage(context.getResources(), isHyper ? mImageListH[i] : mImageList[i], i);
		}
		setAnimationSpeed(5);
		
        // Starts one sprite width off the left edge, vertically centred; the first move call
        // resets x from the sine.
        mPosition.x = -mSize.mWidth;
		mPosition.y = GameActivity.mStageView.getHeight() / 2 - mSize.mHeight / 2;
		mEnd = new boolean[2];
		mStar = new Star[6];
		mStarFlg = new boolean[3];
		mContext = context;
	}
	public boolean getEnd(int no) {
		return mEnd[no];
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
        return !(mPosition.y >= GameActivity.mStageView.getHeight());
    }

	@Override
	protected void calcDirection() {
	}

	@Override
	public void move() {

		super.move();
		
		if(!mSwitch){
	        // x is set before theta steps by 4, giving 0, 20, 41 ... 299; mEnd[0] turns true on
	        // the 23rd call and x first reaches 300 on the 24th.
	        mPosition.x = (int) (300 * Math.sin(Math.toRadians(mTheta)));
			if((mTheta += 4) >= 90){
				mTheta = 90;
				mEnd[0] = true;
			}
		}else{
	        // Maps theta 270..360 onto x 300..stage width; e.g. width 800 at theta 315 gives
	        // (int)(500 * 0.293) + 300 = 446.
	        mPosition.x = (int) ((GameActivity.mStageView.getWidth() - 300)  * (1 + Math.sin(Math.toRadians(mTheta)))) + 300;
			if((mTheta += 3) >= 360){
				mTheta = 360;
				mEnd[1] = true;
			}
		}

	}

	@Override
	public void draw(Canvas canvas){
		if(null == mImage) return;

        // Entering: frames 0 to 4 step up as x passes 150, 200, 250 and 290, and the three middle
        // bands each spawn one star pair.
        if(!mSwitch){
			if(mPosition.x > 290){
				index = 4;
			}else if(mPosition.x > 250){
				index = 3;
				if(!mStarFlg[2]){
        			mStar[4] = new Star(mPosition, mContext);
        			mStar[5] = new Star(mPosition, mContext);
    				mStarFlg[2] = true;					
				}
			}else if(mPosition.x > 200){
				index = 2;
				if(!mStarFlg[1]){
        			mStar[2] = new Star(mPosition, mContext);
        			mStar[3] = new Star(mPosition, mContext);
    				mStarFlg[1] = true;					
				}
			}else if(mPosition.x > 150){
				index = 1;
				if(!mStarFlg[0]){
        			mStar[0] = new Star(mPosition, mContext);
        			mStar[1] = new Star(mPosition, mContext);
    				mStarFlg[0] = true;					
				}
			}else{
				index = 0;
			}
        }else{
	        // Leaving: past 500 only a star pair spawns and the previous frame is kept; the 400
	        // and 300 bands spawn the other pairs with frames 0 and 1.
	        if(mPosition.x > 500){
	        	if(!mStarFlg[2]){
	    			mStar[4] = new Star(mPosition, mContext);
	    			mStar[5] = new Star(mPosition, mContext);
	    			mStarFlg[2] = true;
	    		}
	        }else if(mPosition.x > 400){
				index = 0;
				if(!mStarFlg[1]){
	    			mStar[2] = new Star(mPosition, mContext);
	    			mStar[3] = new Star(mPosition, mContext);
	    			mStarFlg[1] = true;
	    		}
	        }else if(mPosition.x > 300){
				index = 1;
				if(!mStarFlg[0]){
	    			mStar[0] = new Star(mPosition, mContext);
	    			mStar[1] = new Star(mPosition, mContext);
	    			mStarFlg[0] = true;
	    		}
	        }else{
	        	index = 0;
	        }
        }
        
		if(mStar != null){
			for(int i = 0; i < mStar.length; i++){
				if(mStar[i] != null){
					mStar[i].move();
					mStar[i].draw(canvas);
					if(mStar[i].getEnd()){
						// Clearing the pair's flag lets the same band spawn a fresh pair over the
						// ended one.
						mStarFlg[i / 2] = false;
					}
				}
			}
		}

		if( null != mImage[ index ] ){
			if(!mImage[ index ].isRecycled()){
				canvas.drawBitmap(mImage[ index ], mPosition.x, mPosition.y, null);
			}
		}
		
	}
	/**
	 * At theta 270 the exit formula also yields x 300, so the sprite does not jump when the phase
	 * changes.
	 */
	public void setSwitch() {
        mSwitch = true;
        mTheta = 270;
        mPosition.x = 300;
		mPosition.y = GameActivity.mStageView.getHeight() / 2 - mSize.mHeight / 2;
	}
	@Override
	public void release() {
        // Bitmaps are recycled only when there is no cache manager or it does not cache mResID;
        // stars are released only when mImage is not null.
        if(mImage != null){

    		// マネージャを取得
    		CacheImageManager mng = CacheImageManager.getObject();    		
    		if(mng == null){
    			recycle();
    		}else if(mng.isCacheEnabled(mResID) == false){
    			recycle();
    		}
        	if(mStar != null){
        		for(int i = 0; i < mStar.length; i++){
        			if(mStar[i] != null){
        				mStar[i].release();
        			}
        		}
        	}
        }
	}
    /**
     * Recycles each live frame and drops the array, so a second call returns at once.
     */
    private void recycle() {
    	if(mImage == null)return;
        for(int i = 0; i < mImage.length; i++){
        	if(mImage[i] != null && mImage[i].isRecycled() == false){
               	mImage[i].recycle();
               	mImage[i] = null;
           	}
        }
        mImage = null;
    }
}
