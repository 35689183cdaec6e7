/*
 * Enemy that moves 3 px left per frame and, on each move(), steers toward the ally's centre height
 * at up to 2 px per frame.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;

/**
 * 大砲（ゆっくり進みながら自機の高さに寄ってくる）
 */
public class EnemyType3 extends EnemyBase {

	private Ally_Base mAlly;

	public EnemyType3(Rect screenRect, Context appContext, Ally_Base ally) {
		super(screenRect, appContext);
		// Set after super(), so the calcDirection that init runs during construction sees null and
		// only sets the straight -3 step.
		mAlly = ally;
	}

	@Override
	protected void init(Context appContext) {
		super.init(appContext);
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.enemy3_1, 0);
		setImage(appContext.getResources(), R.drawable.enemy3_2, 1);
		setAnimationSpeed(5);
		mEnemyKind = EnemyKind.Type3;
		mPower = 3;
		mScore = 30;
		mBulletFrequency = 45;
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -3;
		mDirection.dy = 0;
		if (mAlly != null && mAlly.getSize() != null) {
			float dy = mAlly.getPosition().y + mAlly.getSize().mHeight / 2 - (mPosition.y + mSize.mHeight / 2);
			// Clamped gap: an ally centre 50 px below gives 2, one 1.5 px below gives 1.5, so it
			// settles onto the ally's height.
			mDirection.dy = Math.max(-2, Math.min(2, dy));
		}
	}

	@Override
	public void move() {
		calcDirection();
		super.move();
	}
}
