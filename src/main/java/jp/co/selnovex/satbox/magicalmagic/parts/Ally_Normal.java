/*
 * Standard ally ship: loads its front, down, up, shield and dummy bitmaps at construction, from
 * the shared image cache when one exists or by decoding resources otherwise, and caps speed, power
 * and shield at 5, 3 and 3. isHyper picks the _h set of pose images, while shield and dummy come
 * from the same resources either way.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;

/**
 * 
 * アリー（味方機：通常版）クラス
 *
 */
public class Ally_Normal extends Ally_Base {
	/**
	 * Returned by the getMax overrides; MAX_POWER also caps setPower.
	 */
	private final static int MAX_SPEED  = 5;
	private final static int MAX_POWER  = 3;
	private final static int MAX_SHIELD = 3;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param isHyper
	 */
	public Ally_Normal(Context context,boolean isHyper) {
		super(context);
		// Must follow super(), which allocates the two-slot mAlly, mAllyDown and mAllyUp arrays
		// that readBitmap fills.
		readBitmap(isHyper);
	}
	/**
	 * マックスのシールドの値を返す
	 */
	 @Override
	public int getMaxShield() {
		return MAX_SHIELD;
	}
		
	 /**
	  * マックスのパワーの値を返す
	  */
	 @Override
	public int getMaxPower() {
		return MAX_POWER;
	}

	 /**
	  * マックスの加速度の値を返す
	  */
	 @Override
	 public int getMaxSpeed() {	 
	    return MAX_SPEED;
	}

   /**
	 * 
	 * 各画像をメモリへ読み込む
	 * 
	 * @param isHyper
	 */
	private void readBitmap(boolean isHyper) {
		Resources res = mContext.getResources();
		// isHyper selects the _h image set and is also reported through getHyperFlg().
		mHyperFlg = isHyper;

		// マネージャを取得
		CacheImageManager manager = CacheImageManager.getObject();
		
        // 表示ビットマップの読み込み
		if(isHyper == false){
			// When the manager exists it supplies every image, so nothing is decoded in this
			// branch.
			if(manager != null){
		        mAlly[0] = manager.getImageFromResource(R.drawable.ally1);
		        mAlly[1] = manager.getImageFromResource(R.drawable.ally2);
		        mAllyDown[0] = manager.getImageFromResource(R.drawable.ally_down1);
		        mAllyDown[1] = manager.getImageFromResource(R.drawable.ally_down2);
		        mAllyUp[0] = manager.getImageFromResource(R.drawable.ally_up1);
		        mAllyUp[1] = manager.getImageFromResource(R.drawable.ally_up2);
		        mAllyShield = manager.getImageFromResource(R.drawable.ally_shield);
		        mAllyDummy = manager.getImageFromResource(R.drawable.ally_dummy);

			}else{
		        // Front, shield and dummy decode with mOption (ARGB_4444), while the down and up
		        // frames use the default config.
		        mAlly[0] = BitmapFactory.decodeResource(res, R.drawable.ally1, mOption);
		        mAlly[1] = BitmapFactory.decodeResource(res, R.drawable.ally2, mOption);
		        mAllyDown[0] = BitmapFactory.decodeResource(res, R.drawable.ally_down1);
		        mAllyDown[1] = BitmapFactory.decodeResource(res, R.drawable.ally_down2);
		        mAllyUp[0] = BitmapFactory.decodeResource(res, R.drawable.ally_up1);
		        mAllyUp[1] = BitmapFactory.decodeResource(res, R.drawable.ally_up2);
		        mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_shield, mOption);
		        mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
		
			}
		}else{
			if(manager != null){
		        mAlly[0] = manager.getImageFromResource(R.drawable.ally1_h);
		        mAlly[1] = manager.getImageFromResource(R.drawable.ally2_h);
		        mAllyDown[0] = manager.getImageFromResource(R.drawable.ally_down1_h);
		        mAllyDown[1] = manager.getImageFromResource(R.drawable.ally_down2_h);
		        mAllyUp[0] = manager.getImageFromResource(R.drawable.ally_up1_h);
		        mAllyUp[1] = manager.getImageFromResource(R.drawable.ally_up2_h);
		        mAllyShield = manager.getImageFromResource(R.drawable.ally_shield);
		        mAllyDummy = manager.getImageFromResource(R.drawable.ally_dummy);
				
			}else{
		        // Same split as the normal branch for the _h pose images: mOption applies only to
		        // front, shield and dummy.
		        mAlly[0] = BitmapFactory.decodeResource(res, R.drawable.ally1_h, mOption);
		        mAlly[1] = BitmapFactory.decodeResource(res, R.drawable.ally2_h, mOption);
		        mAllyDown[0] = BitmapFactory.decodeResource(res, R.drawable.ally_down1_h);
		        mAllyDown[1] = BitmapFactory.decodeResource(res, R.drawable.ally_down2_h);
		        mAllyUp[0] = BitmapFactory.decodeResource(res, R.drawable.ally_up1_h);
		        mAllyUp[1] = BitmapFactory.decodeResource(res, R.drawable.ally_up2_h);
		        mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_shield, mOption);
		        mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);		
			
			}
		}
	}
	@Override
	public void setPower(int power) {
		// Clamps only from above: e.g. 5 stores 3, while 0 or a negative value is stored as given.
		if(power > MAX_POWER) {
			mPower = MAX_POWER;
		} else {
			mPower = power;
		}
	}
}
