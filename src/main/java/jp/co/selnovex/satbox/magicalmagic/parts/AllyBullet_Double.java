/*
 * Builds one shot of a two-shot spread: both start 70% across the ally's width and centred on its
 * height, and shotNum picks a tilt of -2 or +2 on y while x moves 20, with power 1.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 
 * ダブルレーザークラス
 *
 */
public class AllyBullet_Double extends BulletBase {

	private Context mContext;
	/**
	 * コンストラクタ
	 *
	 * @param ally　発射元の機体
	 * @param context　コンテキスト
	 * @param shotNum　弾の番号
	 */
	public AllyBullet_Double(Ally_Base ally, Context context,int shotNum) {
		mContext =  context;
		setAnimationFrame(2);
		int i = 0;
		setImage(context.getResources(), R.drawable.ally_bullet_double1,i++);
		setImage(context.getResources(), R.drawable.ally_bullet_double2,i++);

        mPosition.x = ally.getPosition().x + (int)(ally.getSize().mWidth * 0.7f);
		mPosition.y = ally.getPosition().y + ally.getSize().mHeight / 2 - getSize().mHeight / 2;
		calcDirection(shotNum);
		mPower = 1;	
	}
	
	
	
	/**
	 * Left empty because the direction needs shotNum; the constructor calls the overload below
	 * instead.
	 */
	@Override
	protected void calcDirection() {
	}
	private void calcDirection(int shotNum) {
		
		// 斜めのレーザー表現
		final int ddy =2;
		// A shotNum other than 0 or 1 matches no case and leaves mDirection as it was.
		switch (shotNum) {
		case 0:
			mDirection.dx = 20.0f;
			mDirection.dy = -ddy;
			break;
		case 1:
			mDirection.dx = 20.0f;
			mDirection.dy = ddy;
			break;
		}
		
	}
	
}
