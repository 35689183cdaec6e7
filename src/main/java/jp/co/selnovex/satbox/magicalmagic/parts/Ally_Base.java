/*
 * Base for the player's ally ship: setAllyState composites one frame into mAllyBitmap from the
 * front, down, up, dummy and shield bitmaps, sets mSize from it and flips a two-frame animation.
 * draw paints that bitmap, blinking while invincible, rebuilds the hit box and times out a
 * power-up. Subclasses must load the bitmaps before setAllyState runs and supply the max values,
 * which are 0 here.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * 
 * アリー（味方機：基本クラス）クラス
 *
 */
public class Ally_Base extends BaseObject {
    /**
     * Rebuilt on every setAllyState call, at mAllyShield's size.
     */
    protected Bitmap mAllyBitmap;       // 毎回作成する機体グラフィック
    protected Bitmap[] mAlly;         // 正面から
    protected Bitmap[] mAllyDown;      // やや斜め下
    protected Bitmap[] mAllyUp;        // やや斜め上
    protected Bitmap mAllyShield;    // シールド
    protected Bitmap mAllyDummy;   	  // ダミー
	private int mAnimation;           // アニメーションフレーム
    private int mAllyState;           // 機体状態
    protected Context mContext;           // コンテキスト
    private int mShot;                // 弾タイプ
	protected BitmapFactory.Options mOption;

    /**
     * While set, setAllyState draws mAllyDummy instead of a ship pose.
     */
    private boolean mHitFlg;
    private boolean mMatchlessFlg;
	public static final int MATCHLESS_CNT = 60;
	private int mMatchlessCnt;
	private int mShield;
	private boolean mIsPowerUp;
	private static final int POWERUP_FRAME = 30;
	private int mPowerUpFrame;

    protected boolean mInjection;
	protected boolean mHyperFlg;

    
	public void setMatchlessFlg(boolean flg) {
        mMatchlessFlg = flg;
	}
	public boolean getMatchlessFlg(){
		return mMatchlessFlg;
	}

	public void setHitFlg(boolean flg) {
		mHitFlg = flg;
	}
	public boolean getHitFlg() {
		return mHitFlg;
	}

	public int getGetShield() {
		return mShield;
	}
	/**
	 * Adds n and clamps at getMaxShield(); nothing stops a negative n from taking it below 0.
	 */
	public void setGainGetShield(int n) {
		mShield += n;
		if(getMaxShield() < mShield){
			mShield = getMaxShield();
		}
	}
	/**
	 * Writes mPower, not mShield.
	 */
	public void setShield(int n) {
		mPower = n;
	}
	public void setGetShield(int n) {
		mShield = n;
	}

	/**
	 * Restarts the power-up timer that draw counts.
	 */
	public void setPowerUp() {
		mIsPowerUp = true;
		mPowerUpFrame = 0;
	}
	
	 /**
	  * コンストラクタ
	  *
	  * @param context　コンテキスト
	  */
	 public Ally_Base(Context context) {
		 mContext = context;
		 mPower = 3;
		 mShot = 1;
		 mIsPowerUp = false;
		 mPowerUpFrame = 0;
		 mInjection = false;
		 
		 mOption = new BitmapFactory.Options();
	  	 // ARGB_4444 stores 2 bytes per pixel against 4 for ARGB_8888.
	  	 mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
	  	
	 	// アニメーションフレーム
	  	mAnimation  = 0;
	  	// Two frames per pose, picked by mAnimation, which alternates 0 and 1.
	  	mAlly = new Bitmap[2];
	  	mAllyDown = new Bitmap[2];
	  	mAllyUp = new Bitmap[2];
	  	
	}

	@Override
    protected void calcDirection() {
	
	}

    @Override
    public void move() {

    }

    public void setShot(int shot) {
        mShot = shot;
    }
    public int getShot() {
        return mShot;
    }

    /**
     * 機体状態の設定
     *
     * @param resources　リソース
     * @param allyState　機体状態
     */
    public void setAllyState(Resources res, int allyState) {
        mAllyState = allyState;
        if (mAllyBitmap != null) {
            mAllyBitmap = null;
        }
        // アリーの状態を合成する
		mAllyBitmap = Bitmap.createBitmap(mAllyShield.getWidth(), 
										  mAllyShield.getHeight(),
										  Bitmap.Config.ARGB_4444);
		// 表画面
		Canvas offScreen = new Canvas(mAllyBitmap);
		// The hit flag wins, then the lowest state bit: e.g. state 6 holds bits 2 and 4 and draws
		// the down pose, and state 0 falls back to the dummy.
		if(mHitFlg){
			offScreen.drawBitmap(mAllyDummy, 0, 0, null);
		}else if(1 == (allyState & 1)){
			offScreen.drawBitmap(mAlly[mAnimation],
								(mAllyShield.getWidth() / 2) - (mAlly[mAnimation].getWidth() / 2),
								(mAllyShield.getHeight() / 2) - (mAlly[mAnimation].getHeight() / 2),
								null);
		}else if(2 == (allyState & 2)){
			offScreen.drawBitmap(mAllyDown[mAnimation],
					(mAllyShield.getWidth() / 2) - (mAllyDown[mAnimation].getWidth() / 2),
					(mAllyShield.getHeight() / 2) - (mAllyDown[mAnimation].getHeight() / 2),
					null);
		}else if(4 == (allyState & 4)){
			offScreen.drawBitmap(mAllyUp[mAnimation],
					(mAllyShield.getWidth() / 2) - (mAllyUp[mAnimation].getWidth() / 2),
					(mAllyShield.getHeight() / 2) - (mAllyUp[mAnimation].getHeight() / 2),
					null);
		}else{
			offScreen.drawBitmap(mAllyDummy, 0, 0, null);
		}
		// The shield overlay is drawn only while mShield is above 0.
		if(mShield > 0){
			offScreen.drawBitmap(mAllyShield, 
								 0, 
								 0,
								 null);
		}
		if(mSize == null){
		    mSize = new Size(mAllyBitmap.getWidth(), 
					 		 mAllyBitmap.getHeight());			
		}else{
		    mSize.mWidth = mAllyBitmap.getWidth();
		    mSize.mHeight = mAllyBitmap.getHeight();
		}
		
		// 次の機体グラフィック
		++mAnimation;
		mAnimation %= 2;
		
    }

    public int getAllyState() {
        return mAllyState;
    }

	public void setMatchlessCnt(int n) {
		mMatchlessCnt = n;
	}
    @Override
    public void draw(Canvas canvas) {
    	if(mAllyBitmap != null && !mAllyBitmap.isRecycled()){
	   		// Blinks by drawing on even counts only; the count is not reset here, so
	   		// setMatchlessCnt(0) must go with setMatchlessFlg(true) or a count already at 60 ends
	   		// it after one draw.
	   		if(mMatchlessFlg){
	   			if(mMatchlessCnt++ % 2 == 0){
	   				canvas.drawBitmap(mAllyBitmap, mPosition.x, mPosition.y, null);
	   			}
	   		}else{
				canvas.drawBitmap(mAllyBitmap, mPosition.x, mPosition.y, null);		
	   		}    		
    	}

    	if(mMatchlessCnt >= MATCHLESS_CNT){
    		mMatchlessFlg = false;
    	}
        // The offsets use the previous mHit.right and mHit.bottom; the last two values are 40% of
        // the sprite, e.g. 50 by 40 gives 20 and 16.
        mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2), 
        		 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2), 
    			 (int)(mSize.mWidth * 0.4f),
    			 (int)(mSize.mHeight * 0.4f));
    	// Clears on the 31st draw after setPowerUp, the first time the count exceeds 30.
    	if(mIsPowerUp){
    		mPowerUpFrame++;
    		if(POWERUP_FRAME < mPowerUpFrame){
    			mIsPowerUp = false;
    		}
    	}

    }
    public boolean getHyperFlg() {
		return mHyperFlg;
	}

	/**
	 * The limits return 0 here and setPower does nothing; subclasses override them.
	 */
	public int getMaxSpeed() {
    	return 0;
    }
    public int getMaxPower() {
    	return 0;
    }
    public int getMaxShield() {
    	return 0;
    }
	public void setPower(int power) {
	}
	public void setInjection(boolean bFlg) {
		mInjection = bFlg;
	}
}
