/*
 * Draws a stage background as one or two horizontally wrapping layers. The constructor picks
 * images by the stage's place in a six-stage cycle and by the nightmare flag. calcDirection lays
 * out each layer's screen rectangle and resets its scroll offset. move advances the per-layer
 * offsets in mLeft, and draw cuts a screen-wide window from each image at that offset. When the
 * window runs past the image's right edge, draw splits it into two blits.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.StageManager;

public class BackgroundScroll extends BaseObject {

	private Rect	mScreenRect;
	private Rect[]	mSrc;
	private Rect[]	mDst;

	/**
	 * Per-layer horizontal offset into the image. move advances it, draw reads it, and
	 * calcDirection resets it to 0.
	 */
	private int[] mLeft;
	private int[] mScrollSpeed;

    private int 	mTexNum;
    private int		mStage;
	
	public final static int SCROLL_SPEED = 1;

	
	public BackgroundScroll(Context appContext, Rect screenRect, int stage) {
		mStage = stage;
		mScreenRect = screenRect;
		init(appContext, stage);
	}

	protected void init(Context appContext, int stage) {
		// The default is two layers. Only the cycle's sixth stage lowers this to one.
		mTexNum = 2;

		int img1;
		int img2;
		
		if(!StageManager.getInstance().getNightMareFlag()) {
			// Stage 7 gives (7-1)%6 = 0, so it reuses stage 1's images. Stage 0 or below gives a
			// negative remainder, hits default, and loads no image.
			switch((stage - 1) % 6) {
			case 0:
				img1 = R.drawable.bg_stage1;
				img2 = R.drawable.bg_stage1_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 1:
				img1 = R.drawable.bg_stage1;
				img2 = R.drawable.bg_stage1_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 2:
				img1 = R.drawable.bg_stage2;
				img2 = R.drawable.bg_stage1_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 3:
				img1 = R.drawable.bg_stage4;
				img2 = R.drawable.bg_stage4_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 4:
				img1 = R.drawable.bg_stage3_r;
				img2 = R.drawable.bg_stage3_f;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 5:
				img1 = R.drawable.bg_stagenight31_s;
				setImage(appContext.getResources(), img1, 0);
				// setAnimationFrame is not called here, so mFrame keeps its default of 1. That
				// lets setImage fill frame 0 and sizes mImage to match one layer.
				mTexNum = 1;
				break;

			default:
				break;
			}
		}
		else {
			switch((stage - 1) % 6) {
			case 0:
				img1 = R.drawable.bg_stagenight1;
				img2 = R.drawable.bg_stagenight_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 1:
				img1 = R.drawable.bg_stagenight1;
				img2 = R.drawable.bg_stagenight_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 2:
				img1 = R.drawable.bg_stagenight1;
				img2 = R.drawable.bg_stagenight_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 3:
				img1 = R.drawable.bg_stagenight1;
				img2 = R.drawable.bg_stagenight_sea;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 4:
				img1 = R.drawable.bg_stagenight3_r;
				img2 = R.drawable.bg_stagenight3_f;
				setAnimationFrame(2);
				setImage(appContext.getResources(), img1, 0);
				setImage(appContext.getResources(), img2, 1);
				break;

			case 5:
				img1 = R.drawable.bg_stagenight32_s;
				setImage(appContext.getResources(), img1, 0);
				mTexNum = 1;
				break;

			default:
				break;
			}
		}

		mSrc = new Rect[mTexNum];
		mDst = new Rect[mTexNum];
		mScrollSpeed = new int[mTexNum];
		
		for(int i = 0; i < mTexNum; i++) {
			// This value is always 2. move does not read it; move advances the layers by
			// mDirection.dx.
			mScrollSpeed[i] = (1 + 1) * SCROLL_SPEED;
		}

		calcDirection();
	}

	
	@Override
	protected void calcDirection() {
		mDirection.dx = 1;
		mDirection.dy = 0;
		// The offsets are allocated here rather than in init, so every call to calcDirection
		// restarts both layers at offset 0.
		mLeft = new int[mTexNum];
		

		for(int i = 0; i < mTexNum; i++) {
			mLeft[i] = 0;
			mDst[i] = new Rect();
			mDst[i].left = 0;
			mDst[i].right = mScreenRect.right;
			
			// The check follows the six-stage cycle, as the images do: the cycle's stages 5 and 6
			// get these layouts.
			if((mStage - 1) % 6 == 4 || (mStage - 1) % 6 == 5) {
				if((mStage - 1) % 6 == 5) {
					mDst[i].top = 0;
					mDst[i].bottom = mScreenRect.bottom;
				}
				else {
					// The layer is bottom-aligned at its full image height.
					mDst[i].top = mScreenRect.bottom - mImage[i].getHeight();
					mDst[i].bottom = mScreenRect.bottom;
				}
			}
			else {
				// For a screen bottom of 480 and image height 200, layer 0 spans 280 to 381 and
				// layer 1 spans 380 to 480. The lower half is covered by the second layer, with a
				// one-pixel overlap.
				mDst[i].top = (i == 0) ? mScreenRect.bottom - mImage[i].getHeight() : mScreenRect.bottom - (mImage[i].getHeight()) / 2 ;
				mDst[i].bottom = (i == 0) ? ((mScreenRect.bottom - (mImage[i].getHeight()) / 2) + 1) : (mScreenRect.bottom);
			}
			mSrc[i] = new Rect();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mImage != null) {
			for(int i = 0; i < mTexNum; i++) {
				if(mSrc != null) {
					if(mSrc[i] == null)
						break;
				}

				if(mImage != null) {
					if(mImage[i] == null)
						break;
				}
				
				mSrc[i].left = mLeft[i];
				mSrc[i].top = 0;
				// The source window is exactly one screen wide, starting at the current offset.
				mSrc[i].right = mLeft[i] + mScreenRect.right;
				mSrc[i].bottom = mImage[i].getHeight();

				//画像の終端を超えてないか確認
				//超えてる場合は２つに分割描画する
				if (mSrc[i].right > mImage[i].getWidth()) {
					Rect src = new Rect(mSrc[i]);//もし超えていた場合は
					Rect dst = new Rect(mDst[i]);
					src.right = mImage[i].getWidth();//終端を画像の幅に設定する
					// For an 800-wide image, a 480-wide screen and offset 500: the first blit
					// copies source 500..800 to screen 0..300, and the second copies source 0..180
					// to screen 300..480.
					dst.right = src.right - src.left;
					canvas.drawBitmap(mImage[i], src, dst, null);//ここで一度描画する
					src.left = 0;
					src.right = mScreenRect.right - (mImage[i].getWidth() - mLeft[i]);//残りの画像部分を求める
					dst.left = mImage[i].getWidth() - mLeft[i];
					dst.right = mScreenRect.right;
					canvas.drawBitmap(mImage[i], src, dst, null);//ここで残った部分を描画する
				} else {
					canvas.drawBitmap(mImage[i], mSrc[i], mDst[i], null);
				}
			}
		}
	}
	
	public void setScrollSpeed(int speed, int no) {
		// With a single layer, the index is ignored and slot 0 is always set. Either way, dx
		// changes for every layer, because move reads mDirection.dx.
		if(mTexNum == 1) {
			mScrollSpeed[0] = speed;
		}
		else {
			mScrollSpeed[no] = speed;
		}
		mDirection.dx = speed;
	}
	
	public int getScrollSpeed(int no) {
		return mScrollSpeed[no];
	}

	@Override
	public void move() {
		if (mImage != null) {
			for(int i = 0; i < mTexNum; i++) {
				if(mImage[i] != null) {
					// The second layer moves twice as fast as the first. With dx 1, layer 0 gains
					// 1 per move and layer 1 gains 2.
					mLeft[i] += (i == 0)? mDirection.dx : mDirection.dx * 2;
					// The offset wraps to 0 only once it passes the width. An offset equal to the
					// width draws entirely through the split path, with an empty first part.
					if(mLeft[i] > mImage[i].getWidth()) {
						mLeft[i] = 0;
					}
				} else {
					break;
				}
			}
		}
	}
}
