/*
 * The base for bullets. It keeps a destroy flag, a speed and a hit rectangle. The speed starts at
 * 10 plus the current stage number, and move shifts the position by the direction vector and then
 * recomputes the hit rectangle from the image size.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import jp.co.selnovex.satbox.magicalmagic.manager.StageManager;

/**
 * 弾の基底クラス
 */
public class BulletBase extends BaseObject { 

	private boolean mIsDestroy = false;

	private int mSpeed = 10;

	/** コンストラクタ
	 * ステージ番号に応じてスピードを加算する
	 */
	public BulletBase() {
		
     	StageManager stageManager = StageManager.getInstance();
        
        // At stage 3 the speed becomes 13. move does not read mSpeed; it moves by mDirection.
        if(stageManager != null)
        	mSpeed += stageManager.getStage();		

		setAnimationSpeed(5);
	}

	/**
	 * 移動時の向き算出
	 */	
	@Override
	protected void calcDirection() {
	}

	/**
	 * 破壊フラグ設定
	 */	
	public void setIsDestroy(boolean isDestroy) {
		mIsDestroy = isDestroy;
	}
	
	
	/**
	 * 破壊判定取得
	 */	
	public boolean getIsDestroy() {
		return mIsDestroy;
	}

	/**
	 * スピード設定
	 */	
	public void setSpeed(int speed) {
		mSpeed = speed;
	}
	
	/**
	 * 移動処理
	 */
	@Override
	public void move() {
		mPosition.x += mDirection.dx;
		mPosition.y += mDirection.dy;
		
		
		// This line reads mSize, so an image must be loaded with setImage before the first move.
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				(int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2), 
				(int)(mSize.mWidth * 0.5f),
				(int)(mSize.mHeight * 0.5f));
	};

	/**
	 * スピード取得
	 */	
	public int getSpeed() {
		return mSpeed;
	}

	/**
	 * パワーセット
	 */
	public void setPower(int power){
			mPower = power;
	};


}
