/*
 * A short-lived star sprite that moves by a fixed random step on every move and steps through its
 * three images on its own draw counter. It raises mEnd once the last image is reached, and
 * isShowExplode turns false once y reaches the stage view's height.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

public class Star extends ExplodeBase {
	private boolean mEnd;
	private int index;
	private int frame;
	private int[] mImageList = {
		R.drawable.ally_star1,
		R.drawable.ally_star2,
		R.drawable.ally_dummy,
	};
	
	public boolean getEnd() { return mEnd; }
	protected void init(Context context) { calcDirection(); }
	protected void calcDirection() { }
	public boolean isShowExplode() { return !(mPosition.y >= GameActivity.mStageView.getHeight()); }
	
	/**
	 * コンストラクタ.
	 * @param position
	 * @param context
	 */
	public Star(Position position, Context context) {
		super(position, context);
		init(context);
		// 表示する画像を設定
		setAnimationFrame(mImageList.length);
		for (int i = 0; i < mImageList.length; i++) {
			setImage(context.getResources(), mImageList[i], i);
		}
		setAnimationSpeed(8);
		mPosition.x = position.x;
		mPosition.y = position.y;
		// Adding 1 before negating keeps a zero draw from leaving the star still on that axis. The
		// step is set only here, and Star.move never changes it.
		mDirection.dx = -(Random.getInstance().nextInt(8)+1);
		mDirection.dy = -(Random.getInstance().nextInt(5)+1);
	}

	/**
	 * 移動.
	 */
	@Override
	public void move() {
		super.move();
		// 移動
		mPosition.x += mDirection.dx;
		mPosition.y += mDirection.dy;
	}
	
	/**
	 * 表示.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (mImage == null) return;
		frame++;
		if (frame%5 == 0) index++;
		// The index advances every 5 draws, so it reaches 1 on the 5th call and 2 on the 10th. At
		// that point it is pinned to the last image and mEnd becomes true.
		if (index >= mImageList.length -1) {
			index = mImageList.length -1;
			mEnd = true;
		}
		// 画像が読み込まれているのならば、その画像から表示する画像を算出し表示
		if (mImage[index] != null && !mImage[index].isRecycled()) {
			canvas.drawBitmap(mImage[index], mPosition.x, mPosition.y, null);
		}
	}
}
