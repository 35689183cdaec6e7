/*
 * Enemy that flies left at EnemyBase's 5 px per frame while its vertical step follows a sine wave.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 通常の敵（波を描いて左へ飛ぶ）
 */
public class EnemyType2 extends EnemyBase {

	/**
	 * Wave counter: 6 degrees per move(), so a full cycle takes 60 frames with a peak step of 4
	 * px.
	 */
	private int mCnt;

	public EnemyType2(Rect screenRect, Context appContext) {
		super(screenRect, appContext);
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setImage(appContext.getResources(), R.drawable.enemy2);
		mEnemyKind = EnemyKind.Type2;
		mPower = 2;
		mScore = 20;
		mBulletFrequency = 50;
	}

	@Override
	public void move() {
		// 上下に揺れる（画面からははみ出さない）
		mDirection.dy = (float) (4 * Math.sin(Math.toRadians(mCnt++ * 6)));
		// A step that would leave the screen is dropped for this frame only; movement resumes once
		// the sine points back inward.
		if (mPosition.y + mDirection.dy < 0 || mPosition.y + mDirection.dy > mScreenRect.bottom - mSize.mHeight) {
			mDirection.dy = 0;
		}
		super.move();
	}
}
