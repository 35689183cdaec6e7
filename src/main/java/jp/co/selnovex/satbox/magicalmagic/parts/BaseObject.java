/*
 * The shared base for on-screen game objects. It holds position, direction, rotation, a hit
 * rectangle, power and a frame-indexed bitmap array. setAnimationFrame must precede setImage,
 * because the array is sized from mFrame on first load and later frames beyond it are ignored.
 * draw picks the frame from a counter that each draw call increments, and move adds the direction
 * to the position. release returns bitmaps to the system only when the image cache does not hold
 * them.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.util.Direction;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * オブジェクトの基底クラス
 */
public abstract class BaseObject {
	 
	public static final int S_RED 		= 0;
	public static final int S_ORANGE 	= 1;
	public static final int S_PURPLE 	= 2;
	public static final int S_YELLOW	= 3;
	public static final int S_GREEN 	= 4;
	public static final int S_PINK 		= 5;
	public static final int S_BLACK 	= 6;

	protected String			mMessage;				// メッセージ

	protected Position			mPosition		= new Position();	// 座標
	protected Direction			mDirection		= new Direction();	// 方向
	protected Bitmap[] 			mImage 			= null;				// 画像データ
	protected Size				mSize 			= null;				// 画像サイズ
	protected int				mScore			= 0;				// 加算スコア
	/**
	 * Stored in radians. setRot takes degrees, and draw converts back to degrees for
	 * Canvas.rotate.
	 */
	protected double			m_fRot;								// 回転角（ラジアン）
	protected Rect				mHit;
	protected int				mPower;								// パワー

	/**
	 * Bitmaps decoded here use ARGB_4444, which takes half the memory of ARGB_8888.
	 */
	private BitmapFactory.Options mOption		= new BitmapFactory.Options();

	protected int mResID;			// リソースID
	protected int mFrame;			// 画像枚数
	/**
	 * Counts draw calls and drives the frame selection in draw.
	 */
	private int mTime;				// 経過時間
	private int mAnimSpeed;			// アニメーションスピード

	/**
	 * gainPower sets this on any negative gain. Only setSubShield clears it.
	 */
	private boolean				mSubShield;		// シールド減少フラグ
	protected int				mID;			// ID
	private int					mType;			// タイプ
	
	public BaseObject(){
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		mResID = 0;
		mFrame = 1;
		mTime = 0;
		mAnimSpeed = 1;
		mHit = new Rect();
	}

	/**
	 * 当たり判定矩形の取得
	 */
	public Rect getHitRect() {
		return mHit;
	};

	/**
	 * 角度設定
	 */
	public void setRot(double rot) {
		m_fRot = Math.toRadians(rot);
	}
	
	/**
	 * アニメーション Frame設定
	 */
	public void setAnimationFrame(int frame) {
		if(frame > 0) {
			mFrame = frame;
		}
	}

	/**
	 * アニメーションスピード設定
	 */
	public void setAnimationSpeed(int animSpeed) {
		if(animSpeed > 0) {
			mAnimSpeed = animSpeed;
		}
	}
	
	/**
	 * パワー加減処理
	 */
	public void gainPower(int gain){
		
		mPower += gain;
		// 減算時はシールド減少フラグを立てる
		if(gain < 0){
			mSubShield = true;
		}
	};

	/**
	 * シールド状況設定
	 */
	public void setSubShield(boolean flg) {
		mSubShield = flg;
	}

	/**
	 * シールド状況取得
	 */
	public boolean getSubShield() {
		return mSubShield;
	};

	/**
	 * IDセット
	 */
	public void setId(int id) {
		mID = id;
	}
	
	/**
	 * ID取得
	 */
	public int getId() {
		return mID;
	}

	/**
	 * 画像登録
	 */
	public void setImage(Resources res, int imgID, int frame) {
		// A frame index at or beyond mFrame is silently dropped, so callers set the frame count
		// first.
		if(mFrame <= frame)
			return;
		
		// Holds the id loaded last. release checks the cache with this id alone.
		mResID = imgID;
		if(mImage == null) {
			// The array is created once, sized by the current mFrame, and never resized by later
			// calls.
			mImage = new Bitmap[mFrame];
		}

    	CacheImageManager cacheImageManager = CacheImageManager.getObject();
    	if(cacheImageManager != null) {
			// The cached bitmap is used when present; otherwise the resource is decoded with the
			// 4444 option.
			mImage[frame] = CacheImageManager.getObject().getImageFromResource(imgID);
			if(mImage[frame] == null) {
				mImage[frame] = BitmapFactory.decodeResource(res, imgID, mOption);
			}
		}
		else {
			mImage[frame] = BitmapFactory.decodeResource(res, imgID, mOption);
		}

		// mSize follows the most recently loaded frame, not frame 0.
		if(mSize == null) {
			mSize = new Size(mImage[frame].getWidth(), mImage[frame].getHeight());
		}
		else {
			mSize.mWidth = mImage[frame].getWidth();
			mSize.mHeight = mImage[frame].getHeight();
		}
		return;

	}

	public void setImage(Resources res, int imgID) {
		setImage(res, imgID, 0);
	}

	/**
	 * 描画
	 */
	public void draw(Canvas canvas) {
		if (mImage != null) {
			int pattern = 0;
			if(mFrame > 1) {
				// With mTime 17, speed 5 and 2 frames, 17/5 = 3 and 3%2 = 1, so frame 1 is drawn.
				// Each frame therefore shows for mAnimSpeed draw calls.
				pattern = (mTime / mAnimSpeed) % mFrame;
			}

			if(mImage[pattern] != null && !mImage[pattern].isRecycled()){
				canvas.save();
				/* 画像中心を軸に回転 */
				canvas.rotate((float)Math.toDegrees(m_fRot), mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);
				canvas.drawBitmap(mImage[pattern], mPosition.x, mPosition.y, null);
				canvas.restore();
			}
		}
		// The counter advances even when no image is drawn, so the animation phase keeps running.
		mTime++;
	}
	
	public void draw(Canvas canvas, int x, int y, Paint paint) {
		if (mImage != null) {
			int pattern = 0;
			if(mFrame > 1) {
				pattern = (mTime / mAnimSpeed) % mFrame;
			}

			if(!mImage[pattern].isRecycled()){ 
				canvas.save();
				/* 画像中心を軸に回転 */
				canvas.rotate((float)Math.toDegrees(m_fRot), mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);
				// The bitmap goes to x, y, but the rotation pivot still comes from mPosition.
				canvas.drawBitmap(mImage[pattern], x, y, paint);
				canvas.restore();
			}
		}
		mTime++;
	}

	/**
	 * 移動処理
	 */
	public void move() {
		mPosition.x += mDirection.dx;
		mPosition.y += mDirection.dy;
	}

	/**
	 * 移動時の向き算出
	 */
	protected abstract void calcDirection();
	
	public Position getPosition() {
		return mPosition;
	}

	public void setPosition(Position position) {
		this.mPosition.x = position.x;
		this.mPosition.y = position.y;
	}

	/**
	 * サイズ取得
	 */
	public Size getSize() {
		return mSize;
	}

	/**
	 * メッセージ設定
	 */
	public void setMessage(String msg) {
		mMessage = msg;
	}
	
	/**
	 * メッセージ取得
	 */
	public String getMessage() {
		return mMessage;
	}
	
	/**
	 * パワー取得
	 */
	public int getPower() {
		return mPower;
	}

	/**
	 * 加算スコア取得
	 */
	public int getScore() {
		return mScore;
	}

	/**
	 * タイプ設定
	 */
	public void setType(int type) {
		mType = type;
	}
	
	/**
	 * タイプ取得
	 */
	public int getType() {
		return mType;
	}

	/**
	 * 画像を取得
	 */
    public Bitmap getBitmap() {
        return mImage[0];
    }

    /**
     * 画像IDを取得
     */
    public int getResourceID() {
    	return mResID;
    }
    
	/**
	 * オブジェクトの解放
	 */	
	public void release(){
    	if(mImage != null) {
        	CacheImageManager cacheImageManager = CacheImageManager.getObject();

        	// Bitmaps that the cache may hand to other objects are left alone. They are recycled
        	// only when there is no cache manager or the id is not cached.
        	if (cacheImageManager == null)
        		recycle();
        	else if (!cacheImageManager.isCacheEnabled(mResID))  
        	{
        		recycle();
        	}
    	}
	}
	
	private void recycle() {
		if(mImage != null) {
			for(int i = 0; i < mImage.length; i++) {
				if(mImage[i] != null) {
					if(!mImage[i].isRecycled()){
						mImage[i].recycle();
						// Entries are nulled after recycling so draw skips them instead of
						// touching recycled bitmaps.
						mImage[i] = null;
					}
				}
			}
		
	    	mImage = null;
		}
	}
}
